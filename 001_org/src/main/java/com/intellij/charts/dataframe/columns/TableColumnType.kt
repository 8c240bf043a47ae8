/*
 * Builds columns from text: createDataArray makes the list, appendToDataArray parses cells into
 * it, and union merges two types.
 */
package com.intellij.charts.dataframe.columns

interface TableColumnType {
  fun createDataColumn(name: String, data: MutableList<*>): Column<*>
  fun appendToDataArray(array: List<*>, data: String)
  fun createDataArray(): ArrayList<*>
  fun union(type: TableColumnType): TableColumnType
  val presentableName: String
}
