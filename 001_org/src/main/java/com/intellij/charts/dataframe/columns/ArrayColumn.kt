/*
 * Base for columns whose rows are nullable lists; subclasses read single elements as Double, while
 * the column itself is placed by row number, with getRange covering 0.0 to size.
 */
package com.intellij.charts.dataframe.columns

import kotlin.ranges.ClosedRange

abstract class ArrayColumn<out T : Any>(name: String, data: List<List<T?>?>) :
  Column<List<T?>>(name, data) {
  override fun isNotNull(index: Int): Boolean = data[index] != null

  override fun isNull(index: Int): Boolean = data[index] == null

  /**
   * Returns the row index, not a value: row 3 gives 3.0.
   */
  override fun getDouble(index: Int): Double = index.toDouble()

  abstract fun getDoubleValue(rowIndex: Int, columnIndex: Int): Double?

  abstract fun hasDoubleValue(rowIndex: Int, columnIndex: Int): Boolean

  override fun getComparator(descendant: Boolean): Comparator<Int> = throw Exception(
    "Should not be called")

  override fun getRange(): ClosedRange<Double> = 0.0..size.toDouble()

  override operator fun iterator(): kotlin.collections.Iterator<List<T?>?> = data.iterator()
}
