/*
 * Describes a series kind. Its id is what toJson writes under "type" and what toString returns, so
 * it must stay stable once settings are stored.
 */
package com.intellij.charts.settings.data.type

import com.google.gson.JsonObject
import com.intellij.charts.settings.data.SeriesSettings
import javax.swing.Icon

/**
 * A kind of series: [id] names it in stored settings, [name] and [icon] show it, and
 * [createSettings] reads its settings back from JSON.
 */
abstract class SeriesType {
    abstract val id: String
    abstract val name: String
    abstract val icon: Icon

    abstract fun createSettings(json: JsonObject): SeriesSettings

    override fun toString(): String = id
}
