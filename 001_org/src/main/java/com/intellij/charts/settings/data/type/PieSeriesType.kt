/*
 * Defines the pie series kind as one shared SeriesType with an id, a localized name, an icon and a
 * settings factory.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.PieSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.utils.ChartMessagesBundle
import icons.ChartsIcons
import javax.swing.Icon

/**
 * The constructor is private, so only the companion below creates this object, and every user
 * shares that one instance.
 */
internal class PieSeriesType private constructor() : SeriesType() {
    override val id: String = "Pie"

    override val name: String = ChartMessagesBundle.message("series.type.pie")

    override val icon: Icon = ChartsIcons.Chart.ChartPie

    override fun createSettings(json: JsonObject): SeriesSettings = PieSeriesSettings(json)

    companion object {
        val instance: SeriesType = PieSeriesType()
    }
}
