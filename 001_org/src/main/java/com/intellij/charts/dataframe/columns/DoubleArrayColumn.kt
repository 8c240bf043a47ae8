/*
 * Array column of Doubles: an element read is null when its row or the element is null, and an
 * index past the row's length throws.
 */
package com.intellij.charts.dataframe.columns

class DoubleArrayColumn(name: String, data: List<List<Double?>?>): ArrayColumn<Double>(name, data) {
  override val type: ArrayColumnType<Double> = DoubleArrayType

  override fun getDoubleValue(rowIndex: Int, columnIndex: Int): Double? {
    return data[rowIndex]?.get(columnIndex)
  }

  override fun hasDoubleValue(rowIndex: Int, columnIndex: Int): Boolean {
    return data[rowIndex]?.get(columnIndex) != null
  }
}
