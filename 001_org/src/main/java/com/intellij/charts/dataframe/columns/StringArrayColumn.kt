/*
 * Holds rows of string lists; hasDoubleValue is always false, so callers that check it first never
 * reach the throwing getDoubleValue.
 */
package com.intellij.charts.dataframe.columns

class StringArrayColumn(name: String, data: List<List<String?>?>) : ArrayColumn<String>(name, data) {
  override val type: ArrayColumnType<String>
    get() = StringArrayType

  override fun getDoubleValue(rowIndex: Int, columnIndex: Int): Double {
    throw Exception("Should not be called")
  }

  override fun hasDoubleValue(rowIndex: Int, columnIndex: Int): Boolean = false
}
