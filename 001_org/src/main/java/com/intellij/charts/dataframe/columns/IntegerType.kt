/*
 * Singleton type for Int columns: it merges with other types and parses text cells.
 */
package com.intellij.charts.dataframe.columns

object IntegerType : NamedType<Int>("Integer") {
    /**
     * Null or Integer gives Integer, Long or Real wins, and any other type gives StringType.
     */
    override fun union(type: TableColumnType): TableColumnType {
        return if (type == NullType || type == IntegerType) {
            IntegerType
        } else if (type == LongType || type == RealType) {
            type
        } else {
            StringType
        }
    }

    override fun createColumn(name: String, data: List<Int?>): Column<Int> {
        return IntColumn(name, data)
    }

    /**
     * Empty or null text adds null; otherwise stripQuotes output goes to toInt, which throws on
     * non-integer text.
     */
    override fun appendToDataArray(array: List<*>, data: String) {
        @Suppress("UNCHECKED_CAST")
        (array as MutableList<Int?>).add(
            if (data.isNotEmpty() && data != "null") stripQuotes(data).toInt() else null
        )
    }
}
