/*
 * Defines the bar series kind as one shared SeriesType with an id, a localized name, an icon and a
 * settings factory.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

internal class BarSeriesType private constructor() : SeriesType() {
    override val id: String = "Bar"

    override val name: String = ChartMessagesBundle.message("series.type.bar")

    override val icon: Icon = ChartsIcons.Chart.ChartBar

    /**
     * Each call builds a new BarSeriesSettings from the given JSON object, and nothing is cached
     * here.
     */
    override fun createSettings(json: JsonObject): SeriesSettings = BarSeriesSettings(json)

    companion object {
        val instance: SeriesType = BarSeriesType()
    }
}
