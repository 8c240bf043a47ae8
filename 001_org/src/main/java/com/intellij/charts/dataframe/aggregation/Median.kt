/*
 * Turns a column of Int, Long or Double lists into a Double column of per-cell medians; the
 * instance method looks the column up by id and defers to the companion function.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleArrayType
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.IntArrayType
import com.intellij.charts.dataframe.columns.LongArrayType

class Median(columnId: ColumnId) : Aggregator(columnId) {

    override fun process(dataFrame: DataFrame): Column<*> = process(dataFrame[columnId])

    companion object {
        // Columns of any other type are returned unchanged, not aggregated.
        fun process(column: Column<*>): Column<*> = when (column.type) {
            is IntArrayType -> column.median<Int>()
            is LongArrayType -> column.median<Long>()
            is DoubleArrayType -> column.median<Double>()
            else -> column
        }

        // Each cell holds a list of values; the result has one median per cell, or null for a cell without values.
        @Suppress("UNCHECKED_CAST")
        private inline fun <reified T : Comparable<T>> Column<*>.median(): DoubleColumn {
            val result = ArrayList<Double?>(size)
            for (i in 0 until size) {
                // Nulls are dropped before sorting, so they never count toward the middle.
                val n = (get(i) as ArrayList<T?>).filterNotNull().toMutableList()
                n.sort()
                result.add(when {
                    n.isEmpty() -> null
                    // An even count averages the two middle values, e.g. sorted [1, 3, 4, 8] gives
                    // (4 + 3) / 2 = 3.5.
                    n.size % 2 == 0 -> ((n[n.size / 2] as Number).toDouble() + (n[n.size / 2 - 1] as Number).toDouble()) / 2.0
                    else -> (n[n.size / 2] as Number).toDouble()
                })
            }
            // The result keeps the source column's name with a suffix.
            return DoubleColumn("$name (median)", result)
        }
    }
}
