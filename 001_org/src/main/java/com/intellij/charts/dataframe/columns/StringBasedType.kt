package com.intellij.charts.dataframe.columns

abstract class StringBasedType(name: String) : NamedType<String>(name) {
  /**
   * Any union yields String, so Time merged with anything becomes String.
   */
  override fun union(type: TableColumnType): TableColumnType {
    return StringType
  }

  override fun createColumn(name: String, data: List<String?>): Column<String> {
    return StringColumn(name, data)
  }

  /**
   * Raw text is stored as given: no quote stripping, and empty text stays empty.
   */
  override fun appendToDataArray(array: List<*>, data: String) {
    (array as MutableList<String?>).add(data)
  }
}
