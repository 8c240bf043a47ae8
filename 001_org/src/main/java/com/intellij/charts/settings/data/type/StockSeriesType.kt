/*
 * Defines the stock series kind as one shared SeriesType, listed in SeriesTypes.types between
 * scatter and histogram.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.StockSeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

internal class StockSeriesType private constructor() : SeriesType() {
    override val id: String = "Stock"

    override val name: String = ChartMessagesBundle.message("series.type.stock")

    override val icon: Icon = ChartsIcons.Chart.ChartStock

    /**
     * Every call yields a new StockSeriesSettings built from the given JSON object, so no two
     * callers share a result.
     */
    override fun createSettings(json: JsonObject): SeriesSettings = StockSeriesSettings(json)

    companion object {
        val instance: SeriesType = StockSeriesType()
    }
}
