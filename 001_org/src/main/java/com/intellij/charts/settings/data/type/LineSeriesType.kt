/*
 * Defines the line series kind as one shared SeriesType, pairing the id "Line" with a localized
 * name, an icon and a LineSeriesSettings factory.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

internal class LineSeriesType private constructor() : SeriesType() {
    override val id: String = "Line"

    override val name: String = ChartMessagesBundle.message("series.type.line")

    override val icon: Icon = ChartsIcons.Chart.ChartLine

    /**
     * The JSON object goes straight to the settings constructor, with no checks done here.
     */
    override fun createSettings(json: JsonObject): SeriesSettings = LineSeriesSettings(json)

    companion object {
        val instance: SeriesType = LineSeriesType()
    }
}
