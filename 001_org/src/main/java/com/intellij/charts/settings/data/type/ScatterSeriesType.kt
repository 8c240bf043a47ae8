/*
 * Defines the scatter series kind as one shared SeriesType whose factory reads JSON into
 * ScatterSeriesSettings.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.ScatterSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

internal class ScatterSeriesType private constructor() : SeriesType() {
    override val id: String = "Scatter"

    /**
     * Resolved from the message bundle once, at construction, so it can vary by locale while the
     * id above stays constant.
     */
    override val name: String = ChartMessagesBundle.message("series.type.scatter")

    override val icon: Icon = ChartsIcons.Chart.ChartScatter

    override fun createSettings(json: JsonObject): SeriesSettings = ScatterSeriesSettings(json)

    companion object {
        val instance: SeriesType = ScatterSeriesType()
    }
}
