/*
 * Describes a table of typed columns that can be looked up by name, index or id, sorted in place,
 * grouped and aggregated. groupBy turns the columns it does not group by into array columns.
 * aggregate applies aggregators that reduce such columns row by row. Both operations return a new
 * frame rather than changing this one.
 */
package com.intellij.charts.dataframe

import com.intellij.charts.dataframe.aggregation.Aggregator
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.StringColumn
import java.awt.Dimension

/**
 * A table of named, typed columns of equal size. The width of [dim] is the column count, its height
 * the row count.
 */
abstract class DataFrame {
  abstract val columns: List<Column<*>>
  abstract val dim: Dimension

  /**
   * Both counts come from dim alone, so an implementation must keep dim in step with its columns.
   */
  val rowsCount: Int get() = dim.height
  val columnsCount: Int get() = dim.width

  abstract fun getColumnId(column: Column<*>): ColumnId?

  abstract operator fun get(columnName: String): Column<*>
  abstract operator fun get(columnIndex: Int): Column<*>
  abstract operator fun get(columnId: ColumnId): Column<*>

  abstract fun has(columnName: String): Boolean
  abstract fun has(columnId: ColumnId): Boolean

  /** Sorts every column in place by the given column's order. */
  abstract fun sortBy(columnId: ColumnId, sortDescending: Boolean = false)
  abstract fun sortBy(columnName: String, sortDescending: Boolean = false)

  abstract fun aggregate(vararg aggregators: Aggregator): DataFrame

  /** One row per distinct value of the grouping column(s); every other column becomes an array column. */
  abstract fun groupBy(columnId: ColumnId): DataFrame
  abstract fun groupBy(columnName: String): DataFrame
  abstract fun groupBy(columnNames: List<String>): DataFrame

  fun getNumericalColumns(): List<Column<*>> = columns.filter { it.isNumerical }

  /**
   * Selects by class rather than by column type, so only StringColumn instances are returned.
   */
  fun getStringColumns(): List<Column<String>> = columns.filterIsInstance<StringColumn>()
}
