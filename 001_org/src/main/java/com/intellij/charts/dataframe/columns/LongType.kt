/*
 * Parses text cells into longs and merges with other column types, widening to Long or Real or
 * falling back to String.
 */
package com.intellij.charts.dataframe.columns

internal object LongType : NamedType<Long>("Long") {
  override fun union(type: TableColumnType): TableColumnType {
    return when (type) {
      NullType, IntegerType -> LongType
      LongType -> this
      RealType -> RealType
      else -> StringType
    }
  }

  override fun createColumn(name: String, data: List<Long?>): Column<Long> {
    return LongColumn(name, data)
  }

  /**
   * An empty cell or the text null adds null; otherwise a value toLong can't parse throws
   * NumberFormatException.
   */
  override fun appendToDataArray(array: List<*>, data: String) {
    (array as MutableList<Long?>).add(if (data.isNotEmpty() && data != "null") stripQuotes(data).toLong() else null)
  }
}
