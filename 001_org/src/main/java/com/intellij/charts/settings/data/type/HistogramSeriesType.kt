/*
 * Defines the histogram series kind as one shared SeriesType with its own id, localized name and
 * settings factory.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.HistogramSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

internal class HistogramSeriesType private constructor() : SeriesType() {
    override val id: String = "Histogram"

    override val name: String = ChartMessagesBundle.message("series.type.histogram")

    /**
     * BarSeriesType uses the same icon, so the icon alone does not tell the two kinds apart, while
     * the id does.
     */
    override val icon: Icon = ChartsIcons.Chart.ChartBar

    override fun createSettings(json: JsonObject): SeriesSettings = HistogramSeriesSettings(json)

    companion object {
        val instance: SeriesType = HistogramSeriesType()
    }
}
