/*
 * Gives each array row's population standard deviation as the square root of Var.variance: for 1,
 * 2, 3 the variance is 2/3 and the result about 0.816.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import kotlin.math.sqrt

class Std(columnId: ColumnId) : Aggregator(columnId) {
    companion object {
        fun supports(column: Column<*>) = Var.supports(column)

        /** The population standard deviation of each row's non-null values. */
        fun process(column: Column<*>): Column<*> = perRow(column, "std") { values -> Var.variance(values)?.let(::sqrt) }
    }

    override fun process(dataFrame: DataFrame) = process(dataFrame[columnId])
}
