/*
 * Reduces each row of an array column to its largest value. extremum is shared with Min and keeps
 * the column's own element type instead of converting to Double.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.ArrayColumn
import com.intellij.charts.dataframe.columns.ArrayColumnType
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId

class Max(columnId: ColumnId) : Aggregator(columnId) {
    companion object {
        /** The largest non-null value of each row, in the element type; other columns come back unchanged. */
        fun process(column: Column<*>): Column<*> = extremum(column, "max") { values -> values.maxOrNull() }
    }

    override fun process(dataFrame: DataFrame) = process(dataFrame[columnId])
}

/** Reduces each row of an array column to one of its values, picked by [pick] (null for a row without values). */
@Suppress("UNCHECKED_CAST")
internal fun extremum(column: Column<*>, suffix: String, pick: (List<Comparable<Any>>) -> Comparable<Any>?): Column<*> {
    // Flat columns pass through untouched.
    if (!column.type.isArray) return column
    column as ArrayColumn<Any>
    // A null row stays null. A row of only nulls reaches pick empty, so maxOrNull gives null. The
    // elements are cast to Comparable, so one row's values must compare with each other.
    val result = column.map { row -> row?.filterNotNull()?.let { pick(it as List<Comparable<Any>>) } }
    return (column.type as ArrayColumnType<Any>).createDataColumnEncl("${column.name} ($suffix)", result)
}
