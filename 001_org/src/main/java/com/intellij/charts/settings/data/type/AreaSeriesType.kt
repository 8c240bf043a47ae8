/*
 * Defines the plain area series kind as one shared SeriesType whose factory reads a JSON object
 * into AreaSeriesSettings.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.AreaSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

internal class AreaSeriesType private constructor() : SeriesType() {
    override val id: String = "Area"

    /**
     * Evaluated once, when the single instance is built, so the bundle lookup is not repeated on
     * each read of the name.
     */
    override val name: String = ChartMessagesBundle.message("series.type.area")

    override val icon: Icon = ChartsIcons.Chart.ChartArea

    override fun createSettings(json: JsonObject): SeriesSettings = AreaSeriesSettings(json)

    companion object {
        val instance: SeriesType = AreaSeriesType()
    }
}
