/*
 * Computes a per-row product over array columns of Int, Long or Double values. The instance
 * process looks up its column in a DataFrame and passes it to the companion's process, which picks
 * the generic prod with a unit of matching numeric type.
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

class Prod(columnId: ColumnId) : Aggregator(columnId) {
    companion object {
        fun supports(column: Column<*>) = column.type !is StringArrayType

        /**
         * Non-string types other than these three fall through and come back as the same column
         * object, not as a product column.
         */
        fun process(column: Column<*>) = when (column.type) {
            is IntArrayType -> prod(column, 1)
            is LongArrayType -> prod(column, 1L)
            is DoubleArrayType -> prod(column, 1.0)
            else -> column
        }

        // region ImplDetails
        /**
         * Returns a column holding the product of the non-null values of each row,
         * or null for rows without any non-null value.
         */
        private fun <T : Number> prod(
            column: Column<*>,
            unit: T
        ): Column<T> {
            column as ArrayColumn<T?>

            val result = ArrayList<Number?>(column.size)

            column.forEach {
                // A fresh accumulator per row starts from the unit, so row [2, null, 3] gives 2 *
                // 3 = 6.
                var res = unit.monoid(NumberOp.TIMES) as Monoid<Number>
                // Stays false for a null row, an empty row or one like [null, null], so such rows
                // yield null instead of the unit 1.
                var hasNotNullValues = false
                it?.forEach {
                    if (it != null) {
                        res *= it
                        hasNotNullValues = true
                    }
                }
                result.add(if (hasNotNullValues) res.value else null)
            }

            val type = column.type as ArrayColumnType<T>
            return type.createDataColumnEncl("${column.name} (prod)", result as List<T?>)
        }
        // endregion
    }

    override fun process(dataFrame: DataFrame) = process(dataFrame[columnId])
}
