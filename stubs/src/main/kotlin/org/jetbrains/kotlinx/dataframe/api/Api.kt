// Stand-in for kotlinx-dataframe's API (called members only): type inference modes and a frame
// made of columns.
package org.jetbrains.kotlinx.dataframe.api

import org.jetbrains.kotlinx.dataframe.DataColumn
import org.jetbrains.kotlinx.dataframe.DataFrame

enum class Infer { None, Type }

fun Iterable<DataColumn<*>>.toDataFrame(): DataFrame<Any?> {
    // A repeated column name keeps only the last column here; the library refuses to build a frame
    // with duplicate names.
    val columns = associateBy { it.name() }
    return object : DataFrame<Any?> {
        override fun columnNames() = columns.keys.toList()
        override fun get(columnName: String) = columns[columnName] ?: throw IllegalArgumentException("Column not found: $columnName")
    }
}
