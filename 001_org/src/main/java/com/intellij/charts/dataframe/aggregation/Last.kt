/*
 * Turns an array-valued column into a column of each row's final element, named with a " (last)"
 * suffix. The instance method fetches its column from the data frame and hands it to the
 * companion's process, which picks the element type from the column type. Columns of any other
 * type are returned unchanged.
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

class Last(columnId: ColumnId) : Aggregator(columnId) {
  override fun process(dataFrame: DataFrame): Column<*> {
    return process(dataFrame[columnId])
  }

  companion object {
    fun process(column : Column<*>): Column<*> = when (column.type) {
      is StringArrayType -> last<String?>(column)
      is IntArrayType -> last<Int>(column)
      is LongArrayType -> last<Long>(column)
      is DoubleArrayType -> last<Double>(column)
      else -> column
    }

    private fun <T> last(column: Column<*>): Column<T> {
      val s = column as ArrayColumn<*>
      val newValues: MutableList<T?> = ArrayList(s.size)
      for (value in s) {
        // A row [3, 7, 9] gives 9, while a null or empty row gives null.
        newValues.add(value?.lastOrNull() as T)
      }
      return (s.type as ArrayColumnType<Any>).createDataColumnEncl("${s.name} (last)", newValues) as Column<T>
    }
  }
}
