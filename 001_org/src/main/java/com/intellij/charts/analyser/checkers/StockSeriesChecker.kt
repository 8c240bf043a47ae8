/*
 * Suggests a stock series when a frame has at least four numerical columns and at least one string
 * column. The first string column becomes the key. The open, close, high and low value columns are
 * picked from the numerical columns by a case-insensitive name match. If any of the four is
 * missing, no suggestion is returned.
 */
package com.intellij.charts.analyser.checkers

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.StockSeriesSettings

class StockSeriesChecker : SeriesChecker {
    override fun check(dataFrame: DataFrame): List<SeriesSettings> {
        val numericalColumns = dataFrame.getNumericalColumns()
        val stringColumns = dataFrame.getStringColumns()

        if (numericalColumns.size < 4 || stringColumns.isEmpty())
            return emptyList()

        val xColumnId = dataFrame.getColumnId(stringColumns.first()) ?: return emptyList()

        // Columns already chosen are kept here so that one column cannot fill two roles. This
        // makes the search order matter: a column named "high_low" is taken as high and is then
        // skipped when looking for low.
        val foundColumns = mutableSetOf<ColumnId>()
        // Returns the id of the first unused numerical column whose lowercased name contains
        // namePart and records it as used, or returns null if there is none.
        fun findStockColumn(namePart: String) =
            numericalColumns
                .firstOrNull { dataFrame.getColumnId(it) !in foundColumns && it.name.lowercase().contains(namePart) }
                ?.let { dataFrame.getColumnId(it) }
                ?.also { foundColumns += it }

        val openColumnId = findStockColumn("open") ?: return emptyList()
        val closeColumnId = findStockColumn("close") ?: return emptyList()
        val highColumnId = findStockColumn("high") ?: return emptyList()
        val lowColumnId = findStockColumn("low") ?: return emptyList()

        val stockSeriesSettings = StockSeriesSettings(
            keys = listOf(ColumnSettings(xColumnId, ColumnModifier.None)),
            openValues = ColumnSettings(openColumnId),
            closeValues = ColumnSettings(closeColumnId),
            highValues = ColumnSettings(highColumnId),
            lowValues = ColumnSettings(lowColumnId)
        )

        return listOf(stockSeriesSettings)
    }
}
