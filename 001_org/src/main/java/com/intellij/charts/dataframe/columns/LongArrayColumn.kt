/*
 * Reads numbers out of a column whose rows each hold a list of longs, widening each element to
 * Double for numeric use; a null row or null element yields null.
 */
package com.intellij.charts.dataframe.columns

internal class LongArrayColumn(name: String, data: List<List<Long?>?>) :
  ArrayColumn<Long>(name, data) {
  override val type: ArrayColumnType<Long>
    get() = LongArrayType

  override fun getDoubleValue(rowIndex: Int, columnIndex: Int): Double? {
    val column = data[rowIndex]
    if (column == null) return null
    // For row [5, null], column 0 returns 5.0 and column 1 returns null.
    val columnVal = column[columnIndex] ?: return null
    return columnVal.toDouble()
  }

  override fun hasDoubleValue(rowIndex: Int, columnIndex: Int): Boolean {
    val column = data[rowIndex] ?: return false
    return column[columnIndex] != null
  }
}
