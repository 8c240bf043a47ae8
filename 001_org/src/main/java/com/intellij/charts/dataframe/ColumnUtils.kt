/*
 * Tests whether a column's numbers can serve as an ordered x axis.
 */
package com.intellij.charts.dataframe

import com.intellij.charts.dataframe.columns.Column

object ColumnUtils {
  /**
   * True when every row has a numeric value and the values strictly rise or strictly fall, as an x
   * axis does.
   */
  fun isColumnOrdered(column: Column<*>): Boolean {
    // A null value returns false at once, a single row leaves no pairs, and 1, 2, 2 fails both
    // directions, so all three give false.
    val steps = (0 until column.size).map { column.getDouble(it) ?: return false }.zipWithNext()
    return steps.isNotEmpty() && (steps.all { (a, b) -> a < b } || steps.all { (a, b) -> a > b })
  }
}
