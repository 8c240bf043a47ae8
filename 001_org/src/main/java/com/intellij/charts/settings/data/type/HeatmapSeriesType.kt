/*
 * Defines the heatmap series kind as one shared SeriesType whose factory turns a JSON object into
 * HeatmapSeriesSettings.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.HeatmapSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

internal class HeatmapSeriesType private constructor() : SeriesType() {

    override val id: String = "Heatmap"

    override val name: String = ChartMessagesBundle.message("series.type.heatmap")

    override val icon: Icon = ChartsIcons.Chart.ChartLine

    override fun createSettings(json: JsonObject): SeriesSettings = HeatmapSeriesSettings(json)

    companion object {
        // Created once, when the companion is initialized, and SeriesTypes.types holds this same
        // object.
        val instance: SeriesType = HeatmapSeriesType()
    }
}
