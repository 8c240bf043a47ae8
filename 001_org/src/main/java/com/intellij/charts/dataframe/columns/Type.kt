/*
 * Base for scalar column types: it supplies an empty data list and builds a column from it via
 * createColumn. Its defaults give NullType for union and reject appending only for array types.
 */
package com.intellij.charts.dataframe.columns

sealed class Type<T> : TableColumnType {
  open val isArray: Boolean
    get() = false

  abstract fun createColumn(name: String, data: List<T?>): Column<T>

  /**
   * The cast is unchecked, so elements of the wrong type aren't caught here.
   */
  override fun createDataColumn(name: String, data: MutableList<*>): Column<*> {
    return createColumn(name, data as MutableList<T>)
  }

  override fun union(type: TableColumnType): TableColumnType {
    return NullType
  }

  override fun createDataArray(): ArrayList<T?> {
    return ArrayList()
  }

  /**
   * Non-array types reaching this default add nothing.
   */
  override fun appendToDataArray(array: List<*>, data: String) {
    if (this.isArray) {
      throw Exception("Should not be called")
    }
  }
}
