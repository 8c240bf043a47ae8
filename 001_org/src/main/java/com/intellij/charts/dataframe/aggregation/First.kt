/*
 * Reduces each row of a string, int, long or double array column to its first element and leaves
 * other column types as they are. The instance process looks up columnId and hands off to the
 * companion.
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
import com.intellij.charts.dataframe.columns.StringArrayType

class First(columnId: ColumnId) : Aggregator(columnId) {
    companion object {
        fun process(column: Column<*>): Column<*> {
            // Array columns collapse to their first element per row; other columns pass through unchanged
            return when (column.type) {
                is StringArrayType, is IntArrayType, is LongArrayType, is DoubleArrayType -> first<Any?>(column)
                else -> column
            }
        }

        /**
         * Builds a list as long as the column, where empty or null rows yield null. For example,
         * rows [3,4], [] and null give 3, null and null. The array type then makes the column,
         * named with a " (first)" suffix.
         */
        private fun <T> first(column: Column<*>): Column<T> {
            column as ArrayColumn<T>
            val result = ArrayList<T?>(column.size)
            for (row in column) {
                result.add(row?.firstOrNull())
            }
            return (column.type as ArrayColumnType<T>).createDataColumnEncl(column.name + " (first)", result)
        }
    }

    override fun process(dataFrame: DataFrame) = process(dataFrame[columnId])
}
