/*
 * Suggests one bar series for small frames that have both a string and a numerical column: bars
 * are grouped by the first string column and show the mean of the numerical column with the
 * highest variance.
 */
package com.intellij.charts.analyser.checkers

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.aggregation.Var
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.SeriesSettings

class BarSeriesChecker : SeriesChecker {

  override fun check(dataFrame: DataFrame): List<SeriesSettings> {
    val numericalColumns = dataFrame.getNumericalColumns()
    val stringColumns = dataFrame.getStringColumns()

    if (numericalColumns.isEmpty() || stringColumns.isEmpty()) return emptyList()
    // For example, a frame of 31 rows gets no bar suggestion, while one of 30 rows still may.
    if (dataFrame.rowsCount > 30) return emptyList() // too many bars

    // x column is unique string, y columns are numeric columns, order it by variance -> first with highest variance
    // merge x columns by string
    val xColumnId = stringColumns.first().let { dataFrame.getColumnId(it) } ?: return emptyList()
    // Sorted in descending order so first() is the highest-variance column; the list is non-empty
    // because of the check above.
    val sortedNumericalColumns = numericalColumns.sortedByDescending { Var.columnVariance(it) }
    val yColumnId = sortedNumericalColumns.first().let { dataFrame.getColumnId(it) } ?: return emptyList()

    return listOf(
      BarSeriesSettings(
        keys = listOf(
          ColumnSettings(
            columnId = xColumnId,
            modifier = ColumnModifier.Group
          )
        ),
        values = listOf(
          ColumnSettings(
            columnId = yColumnId,
            modifier = ColumnModifier.Mean
          )
        )
      )
    )
  }
}
