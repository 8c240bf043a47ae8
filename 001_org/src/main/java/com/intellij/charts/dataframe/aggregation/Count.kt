/*
 * Produces an IntColumn with one count per input row: array rows give their element count, and
 * scalar rows give 1.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.IntColumn

class Count(columnId: ColumnId) : Aggregator(columnId) {
    companion object {
        /**
         * The result has exactly column.size entries, so it lines up row for row with the input.
         */
        fun process(column: Column<*>): IntColumn {
            val result = ArrayList<Int>(column.size)
            if (column.type.isArray) {
                for (row in column) {
                    // Array-typed rows are cast to ArrayList to read their length.
                    result.add((row as ArrayList<*>).size)
                }
            } else {
                // Scalar rows each count as a single value
                repeat(column.size) { result.add(1) }
            }
            return IntColumn(column.name + " (count)", result)
        }
    }

    override fun process(dataFrame: DataFrame) = process(dataFrame[columnId])
}
