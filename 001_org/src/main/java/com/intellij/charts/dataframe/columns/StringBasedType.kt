package com.intellij.charts.dataframe.columns

abstract class StringBasedType(name: String) : NamedType<String>(name) {
  /**
   * A type merged with itself stays (Date with Date is Date); any other union yields String.
   */
  override fun union(type: TableColumnType): TableColumnType {
    return if (type == this) this else StringType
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
