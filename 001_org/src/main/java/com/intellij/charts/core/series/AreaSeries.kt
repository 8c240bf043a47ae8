package com.intellij.charts.core.series

/**
 * Groups the enum describing how area series are stacked.
 */
class AreaSeries {

  /**
   * Expanded normalizes the stack to 0-100, unlike Stacked and Stream.
   */
  enum class Type {
    /**
     * The areas will be rendered on top of each other starting at the baseline.
     */
    Stacked,

    /**
     * The areas will be rendered on top of each other streaming on either side of the baseline.
     */
    Stream,

    /**
     * The series will stack areas on top of each other and normalize to the range of 0-100.
     * This essentially makes it a percentage stacked graph.
     */
    Expanded
  }

}
