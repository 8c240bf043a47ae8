/*
 * Defines the area-range series kind as one shared SeriesType carrying a fixed id, a localized
 * name, an icon, and a factory for its settings.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.AreaRangeSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

/**
 * The private constructor means the companion's instance is the only object of this class.
 */
internal class AreaRangeSeriesType private constructor() : SeriesType() {
    override val id: String = "AreaRange"

    override val name: String = ChartMessagesBundle.message("series.type.areaRange")

    override val icon: Icon = ChartsIcons.Chart.ChartAreaRange

    override fun createSettings(json: JsonObject): SeriesSettings = AreaRangeSeriesSettings(json)

    companion object {
        val instance: SeriesType = AreaRangeSeriesType()
    }
}
