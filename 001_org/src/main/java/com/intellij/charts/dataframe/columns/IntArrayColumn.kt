/*
 * Array column of Ints whose element reads widen to Double; a null row or element gives null, and
 * an index past the row's length throws.
 */
package com.intellij.charts.dataframe.columns

class IntArrayColumn(name: String, data: List<List<Int?>?>): ArrayColumn<Int>(name, data) {
  override val type: ArrayColumnType<Int> = IntArrayType


  override fun getDoubleValue(rowIndex: Int, columnIndex: Int): Double? {
    return (data[rowIndex]?.get(columnIndex) ?: null)?.toDouble()
  }

  override fun hasDoubleValue(rowIndex: Int, columnIndex: Int): Boolean {
    return data[rowIndex]?.get(columnIndex) != null
  }
}
