/*
 * Base for array column types, named Array<innerName>; createColumn builds the array column, and
 * createDataColumnEncl builds a plain column of the element type from one list.
 */
package com.intellij.charts.dataframe.columns

abstract class ArrayColumnType<T : Any>(private val innerName: String) : Type<List<T?>>() {
  override val presentableName: String
    get() = "Array<$innerName>"

  override val isArray: Boolean
    get() = true

  open val isNumericArray: Boolean
    get() = true

  override abstract fun createColumn(name: String, data: List<List<T?>?>): Column<List<T?>>
  abstract fun createDataColumnEncl(name: String, data: List<T?>): Column<T>
}
