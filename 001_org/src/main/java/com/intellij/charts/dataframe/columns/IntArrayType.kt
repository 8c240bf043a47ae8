/*
 * Singleton type shown as Array<Integer>, building IntArrayColumn for whole arrays and IntColumn
 * for one element list.
 */
package com.intellij.charts.dataframe.columns

object IntArrayType : ArrayColumnType<Int>("Integer") {
  override fun createColumn(name: String, data: List<List<Int?>?>): Column<List<Int?>> {
    return IntArrayColumn(name, data)
  }

  override fun createDataColumnEncl(name: String, data: List<Int?>): IntColumn {
    return IntColumn(name, data)
  }
}
