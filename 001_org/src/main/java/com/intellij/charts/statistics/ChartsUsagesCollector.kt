/*
 * Records chart editor usage events by appending them as strings to one shared in-memory list.
 * Event adds a fixed id, and ValueEvent adds its value after a colon.
 */
package com.intellij.charts.statistics

import com.intellij.charts.settings.data.ColumnModifier

/**
 * Usage events of the chart editor. Each logged event is recorded in [events] (as "id" or
 * "id:value"); nothing is sent anywhere.
 */
object ChartsUsagesCollector {
    val events: MutableList<String> = mutableListOf()

    class Event(private val id: String) {
        fun log() { events += id }
    }

    class ValueEvent<T>(private val id: String) {
        /**
         * The value's toString follows the id: seriesTypeChanged.log("line") adds
         * "series.type.changed:line".
         */
        fun log(value: T) { events += "$id:$value" }
    }

    val settingsOpened = Event("settings.opened")
    val settingsClosed = Event("settings.closed")
    val seriesAdded = Event("series.added")
    val seriesRemoved = Event("series.removed")
    val columnRemoved = Event("column.removed")
    val seriesTypeChanged = ValueEvent<String>("series.type.changed")
    val columnModifierChanged = ValueEvent<ColumnModifier>("column.modifier.changed")
}
