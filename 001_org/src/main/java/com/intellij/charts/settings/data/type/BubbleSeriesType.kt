/*
 * Defines the bubble series kind as one shared SeriesType, reached through its companion instance.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.BubbleSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

internal class BubbleSeriesType private constructor() : SeriesType() {
    /**
     * The id "Bubble" differs from every other id among the ten kinds in SeriesTypes.types, so the
     * id alone tells this kind apart.
     */
    override val id: String = "Bubble"

    override val name: String = ChartMessagesBundle.message("series.type.bubble")

    override val icon: Icon = ChartsIcons.Chart.ChartBubble

    override fun createSettings(json: JsonObject): SeriesSettings = BubbleSeriesSettings(json)

    companion object {
        val instance: SeriesType = BubbleSeriesType()
    }
}
