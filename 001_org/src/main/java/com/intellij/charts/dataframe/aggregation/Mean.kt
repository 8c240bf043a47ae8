/*
 * Averages each row's list of numbers in a column into a new DoubleColumn whose name gains a "
 * (mean)" suffix. The instance method looks up its column in the data frame and hands it to the
 * companion's process. That method throws for string columns, averages int, long and double
 * columns through getMean, and returns any other column unchanged.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleArrayType
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.IntArrayType
import com.intellij.charts.dataframe.columns.LongArrayType
import com.intellij.charts.dataframe.columns.StringArrayType

class Mean(columnId: ColumnId) : Aggregator(columnId) {
  override fun process(dataFrame: DataFrame) =
    process(dataFrame[columnId])

  companion object {
    fun supports(column: Column<*>) =
      column.type !is StringArrayType

    fun process(column: Column<*>) = when (column.type) {
      is StringArrayType -> {
        throw Exception("Cannot apply Mean to string-typed column ${column.name}")
      }
      is IntArrayType, is LongArrayType, is DoubleArrayType -> {
        mean<Number>(column) // boxing Double for now
      }
      else -> column
    }

    private fun <T : Number> mean(column: Column<*>) =
      DoubleColumn(
          column.name + " (mean)",
          column
            .map { getMean(it as List<T>) })

    // Averages the non-null values; null when the row has none.
    fun <T : Number> getMean(row: List<T?>) : Double? {
      // Starting from null rather than 0.0 is what lets an empty or all-null row return null; for
      // [2, null, 4] the loop ends with sum 6.0 and count 2, giving 3.0.
      var sum: Double? = null
      var notNullCount = 0
      for (value in row) {
        if (value != null) {
          notNullCount++
          sum = if (sum == null) value.toDouble() else sum + value.toDouble()
        }
      }
      return sum?.div(notNullCount)
    }
  }
}
