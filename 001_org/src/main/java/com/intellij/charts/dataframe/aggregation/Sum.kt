/*
 * Sums each row of an int, long or double array column in that same element type, so an Int column
 * stays Int instead of turning into Doubles as the per-row statistics do.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.ArrayColumn
import com.intellij.charts.dataframe.columns.ArrayColumnType
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleArrayType
import com.intellij.charts.dataframe.columns.IntArrayType
import com.intellij.charts.dataframe.columns.LongArrayType

class Sum(columnId: ColumnId) : Aggregator(columnId) {
    companion object {
        /**
         * Sums each row's non-null values in the element type of the column; a row without values
         * gives null. Other column types come back unchanged.
         */
        fun process(column: Column<*>): Column<*> = when (column.type) {
            is IntArrayType -> sum(column, 0)
            is LongArrayType -> sum(column, 0L)
            is DoubleArrayType -> sum(column, 0.0)
            else -> column
        }

        /**
         * The zero passed in fixes the element type of the fold. String arrays and flat columns
         * never reach here; process returns them as they are.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T : Number> sum(column: Column<*>, zero: T): Column<T> {
            column as ArrayColumn<T>
            val result = ArrayList<T?>(column.size)
            for (row in column) {
                // A null row and a row holding only nulls both end up empty, so both give null
                // rather than zero.
                val values = row?.filterNotNull().orEmpty()
                result.add(if (values.isEmpty()) null else values.fold(zero.monoid(NumberOp.PLUS)) { acc, v -> acc * v }.value)
            }
            // The result keeps the column's array type and is named like "price (sum)".
            return (column.type as ArrayColumnType<T>).createDataColumnEncl("${column.name} (sum)", result)
        }
    }

    override fun process(dataFrame: DataFrame) = process(dataFrame[columnId])
}
