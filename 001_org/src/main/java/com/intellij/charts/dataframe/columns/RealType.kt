/*
 * Parses text cells into doubles, and any numeric or null type merged with it becomes Real, while
 * any other type becomes String.
 */
package com.intellij.charts.dataframe.columns

internal object RealType : Type<Double>() {
  override val presentableName: String
    get() = "Real"

  override fun union(type: TableColumnType): TableColumnType {
    return when (type) {
      NullType, IntegerType, LongType -> RealType
      RealType -> this
      else -> StringType
    }
  }

  override fun createColumn(name: String, data: List<Double?>): Column<Double> {
    return DoubleColumn(name, data)
  }

  override fun appendToDataArray(array: List<*>, data: String) {
    (array as MutableList<Double?>).add(if (data.isNotEmpty() && data != "null") stripQuotes(data).toDouble() else null)
  }
}
