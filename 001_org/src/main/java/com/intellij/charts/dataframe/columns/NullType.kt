/*
 * Acts as the neutral element when merging column types: union hands back the other type
 * unchanged.
 */
package com.intellij.charts.dataframe.columns

internal object NullType : NamedType<Unit>("null") {
  override fun union(type: TableColumnType): TableColumnType {
    return type
  }

  override fun createColumn(name: String, data: List<Unit?>): Column<Unit> {
    // No column can be built from this type.
    throw IllegalStateException("Can't create column of undefined type")
  }
}
