package com.intellij.charts.analyser.checkers

import com.intellij.charts.dataframe.ColumnUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.aggregation.Var
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import kotlin.math.max

class LineSeriesChecker : SeriesChecker {


  // case 1 : there is a numerical column with consequent values -> make it x column and highest variance column make y column.
  // case 2 : there is a 'string' column -> group by it and mean
  override fun check(dataFrame: DataFrame): List<SeriesSettings> {
    // it is valid for dataframe with at least 2 columns
    if (dataFrame.columns.size < 2) return emptyList()

    // for line graph we need at least 1 numerical column
    val numericalColumns = dataFrame.getNumericalColumns()
    if (numericalColumns.isEmpty()) return emptyList()

    // Variance order decides y, and x in the ordered case, because filter keeps this order.
    val sortedNumericalColumns = numericalColumns.sortedByDescending { Var.columnVariance(it) }
    val orderedNumericalColumns = sortedNumericalColumns.filter { ColumnUtils.isColumnOrdered(it) }

    val (xColumn, yColumn) = when {
      // Needs a second numerical column for y. A single numerical column, even if ordered, falls
      // to the string branch and becomes y there.
      orderedNumericalColumns.isNotEmpty() && sortedNumericalColumns.size > 1 -> {
        val xColumn = orderedNumericalColumns.first()
        val yColumn = sortedNumericalColumns.firstOrNull { it != xColumn }
                      ?: return emptyList() // somehow first is not found, while exists

        xColumn to yColumn
      }
      else -> {
        val stringColumns = dataFrame.getStringColumns()
        if (stringColumns.isEmpty()) return emptyList()
        // The string column with the most distinct sampled values becomes x.
        val xColumn = stringColumns.sortedByDescending { getStringColumnVariance(it) }.first()
        val yColumn = sortedNumericalColumns.first()
        xColumn to yColumn
      }
    }

    val xColumnId = dataFrame.getColumnId(xColumn) ?: return emptyList()
    val yColumnId = dataFrame.getColumnId(yColumn) ?: return emptyList()
    return listOf(LineSeriesSettings(
      keys = listOf(
        ColumnSettings(
          columnId = xColumnId,
          modifier = ColumnModifier.GroupAndSort
        )
      ),
      values = listOf(
        ColumnSettings(
          columnId = yColumnId,
          modifier = ColumnModifier.Mean
        )
      )
    ))
  }

  // counts distinct values among up to ~16 evenly spaced samples
  private fun getStringColumnVariance(column: Column<String>): Int {
    if (column.size == 0) return 0

    val uniqueValues = HashSet<Any?>()
    // For 40 rows, step 2 samples 20 values. For 10 rows, step 1 samples all 10.
    val step = max(1, column.size / 16)
    for (i in 0 until column.size step step) {
      uniqueValues.add(column.get(i))
    }
    return uniqueValues.size
  }
}
