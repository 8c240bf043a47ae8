/*
 * Suggests one pie series for frames of at most 20 rows, taking the first numerical column as
 * slice values. When some other column exists that is neither numerical nor an array, slices are
 * that column's grouped and sorted values, sized by the mean; otherwise the values column is used
 * alone.
 */
package com.intellij.charts.analyser.checkers

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.PieSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings

class PieSeriesChecker : SeriesChecker {

  override fun check(dataFrame: DataFrame): List<SeriesSettings> {
    // A frame of 21 rows or more gets no pie suggestion.
    if (dataFrame.rowsCount > 20) return emptyList() // too many rows -> too many columns

    val numerical = dataFrame.getNumericalColumns()
    if (numerical.isEmpty()) return emptyList()

    val pieValuesColumn = numerical.first().let { dataFrame.getColumnId(it) } ?: return emptyList()
    val stringColumn = dataFrame.getAnyColumnExceptOf(pieValuesColumn)
    return if (stringColumn == null || stringColumn.isNumerical || stringColumn.type.isArray) {
      // no columns left for names -> use indices
      listOf(
        PieSeriesSettings(
          values = listOf(
            ColumnSettings(
              columnId = pieValuesColumn
            )
          )
        )
      )
    }
    else {
      // get unique values of a string column extended with numerical
      listOf(
        PieSeriesSettings(
          values = listOf(
            ColumnSettings(
              columnId = pieValuesColumn,
              modifier = ColumnModifier.Mean
            )
          ),
          keys = listOf(
            ColumnSettings(
              columnId = dataFrame.getColumnId(stringColumn)!!,
              modifier = ColumnModifier.GroupAndSort
            )
          )
        )
      )
    }
  }

  companion object {
    /**
     * Returns the first column whose index differs from the excluded one, e.g. excluding index 0
     * returns column 1 and excluding index 2 returns column 0; a frame whose only column is
     * excluded gives null.
     */
    fun DataFrame.getAnyColumnExceptOf(exception: ColumnId): Column<*>? {
      for (idx in 0 until columnsCount) {
        if (idx != exception.index) return this[idx]
      }
      return null
    }
  }
}
