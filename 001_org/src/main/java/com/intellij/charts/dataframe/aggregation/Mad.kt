/*
 * Computes the mean absolute deviation of each row of a grouped array column through the shared
 * perRow reducer.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import kotlin.math.abs

class Mad(columnId: ColumnId) : Aggregator(columnId) {
    companion object {
        fun supports(column: Column<*>) = Var.supports(column)

        /** The mean absolute deviation from the mean of each row's non-null values. */
        fun process(column: Column<*>): Column<*> = perRow(column, "mad") { values ->
            val mean = values.average()
            // Values 1, 2, 6 have mean 3 and deviations 2, 1, 3, giving 6 / 3 = 2.
            values.sumOf { abs(it - mean) } / values.size
        }
    }

    override fun process(dataFrame: DataFrame) = process(dataFrame[columnId])
}
