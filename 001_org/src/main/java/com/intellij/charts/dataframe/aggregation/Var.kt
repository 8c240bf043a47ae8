/*
 * Holds the variance aggregator and the perRow helper that Mad and Std share: each numeric array
 * row becomes one Double. It also gives the variance of a whole flat column.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.StringArrayType

class Var(columnId: ColumnId) : Aggregator(columnId) {
    companion object {
        /**
         * Flat columns count as supported too, and perRow returns them unchanged.
         */
        fun supports(column: Column<*>) = column.type !is StringArrayType

        /** The population variance of each row's non-null values; other columns come back unchanged. */
        fun process(column: Column<*>): Column<*> = perRow(column, "var") { variance(it) }

        /** The population variance of a flat column's non-null numbers, 0.0 when it has none. */
        fun columnVariance(column: Column<*>): Double =
            variance((0 until column.size).mapNotNull { if (column.isNull(it)) null else column.getDouble(it) }) ?: 0.0

        /**
         * Returns null only for an empty list. For 1, 2, 3 the mean is 2 and the result is (1 + 0
         * + 1) / 3 ≈ 0.667.
         */
        fun variance(values: List<Double>): Double? {
            if (values.isEmpty()) return null
            val mean = values.average()
            return values.sumOf { (it - mean) * (it - mean) } / values.size
        }
    }

    override fun process(dataFrame: DataFrame) = process(dataFrame[columnId])
}

/**
 * Reduces each row of a numeric array column to one Double by [reduce] over its non-null values
 * (null for a row without values); string arrays throw, other columns come back unchanged.
 */
internal fun perRow(column: Column<*>, suffix: String, reduce: (List<Double>) -> Double?): Column<*> {
    if (column.type is StringArrayType) throw Exception("Cannot apply $suffix to string-typed column ${column.name}")
    if (!column.type.isArray) return column
    // Null elements are dropped and an emptied row becomes null without calling reduce, so
    // reducers never see an empty list. The result is always a DoubleColumn, whatever the element
    // type.
    val result = column.map { row ->
        (row as List<*>?)?.mapNotNull { (it as Number?)?.toDouble() }?.takeIf { it.isNotEmpty() }?.let(reduce)
    }
    return DoubleColumn("${column.name} ($suffix)", result)
}
