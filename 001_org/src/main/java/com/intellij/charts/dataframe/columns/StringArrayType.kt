/*
 * Reports itself as non-numeric and builds StringArrayColumn for whole rows and StringColumn for a
 * single string list.
 */
package com.intellij.charts.dataframe.columns

object StringArrayType : ArrayColumnType<String>("String") {
  override val isNumericArray: Boolean
    get() = false

  override fun createColumn(name: String, data: List<List<String?>?>): Column<List<String?>> {
    return StringArrayColumn(name, data)
  }

  override fun createDataColumnEncl(name: String, data: List<String?>): Column<String> {
    return StringColumn(name, data)
  }
}
