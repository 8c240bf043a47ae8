package com.intellij.charts.core.series

internal class HistogramSeries {

  /**
   * Same values as the bar series orientation, kept as a separate type.
   */
  internal enum class Orientation {
    /**
     * Bars are drawn horizontally
     */
    ROWS,

    /**
     * Bars are drawn vertically
     */
    COLUMNS
  }

}
