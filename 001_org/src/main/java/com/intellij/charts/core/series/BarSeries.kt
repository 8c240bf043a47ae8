package com.intellij.charts.core.series

/**
 * Groups the enums describing the graphical style of bar series.
 */
internal class BarSeries {

  /**
   * ROWS draws horizontal bars, COLUMNS vertical ones.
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

  /**
   * GROUPED places series side by side, STACKED piles them from a baseline.
   */
  internal enum class Type {

    /**
     * A bar chart displaying two or
     * more non-cumulative series side-by-side.
     */
    GROUPED,

    /**
     * A stacked bar chart will render multiple bars on
     * top of each other starting from a baseline value.
     */
    STACKED

  }

}
