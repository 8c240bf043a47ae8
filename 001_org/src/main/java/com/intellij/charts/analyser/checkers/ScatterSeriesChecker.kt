/*
 * Suggests one scatter series for a data frame with at least two numerical columns and returns an
 * empty list otherwise. Numerical columns are ranked by variance. The column with the highest
 * variance gives the y values, averaged per key. The second highest gives the x keys, which are
 * grouped and sorted.
 */
package com.intellij.charts.analyser.checkers

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.aggregation.Var
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.ScatterSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings

class ScatterSeriesChecker : SeriesChecker {

    override fun check(dataFrame: DataFrame): List<SeriesSettings> {
        // Minimum: 2 numerical columns
        if (dataFrame.columns.size < 2)
            return emptyList()

        val numericalColumns = dataFrame.getNumericalColumns()
        if (numericalColumns.size < 2)
            return emptyList()

        // Example: with variances 9, 4 and 1, the column with 9 goes on y and the column with 4 on
        // x, while the third column is not used.
        val numericalColumnsByVariance = numericalColumns.sortedByDescending { Var.columnVariance(it) }
        // If either chosen column has no id in the frame, the whole suggestion is dropped.
        val xColumnId = dataFrame.getColumnId(numericalColumnsByVariance[1]) ?: return emptyList()
        val yColumnId = dataFrame.getColumnId(numericalColumnsByVariance[0]) ?: return emptyList()

        val scatterSeriesSettings = ScatterSeriesSettings(
            keys = listOf(ColumnSettings(xColumnId, ColumnModifier.GroupAndSort)),
            values = listOf(ColumnSettings(yColumnId, ColumnModifier.Mean))
        )

        return listOf(scatterSeriesSettings)
    }
}
