/*
 * Reduces each row of an array column to its smallest value through the extremum helper, so [3,
 * null, 1] gives 1 and the element type is kept.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId

class Min(columnId: ColumnId) : Aggregator(columnId) {
    companion object {
        /** The smallest non-null value of each row, in the element type; other columns come back unchanged. */
        fun process(column: Column<*>): Column<*> = extremum(column, "min") { values -> values.minOrNull() }
    }

    override fun process(dataFrame: DataFrame) = process(dataFrame[columnId])
}
