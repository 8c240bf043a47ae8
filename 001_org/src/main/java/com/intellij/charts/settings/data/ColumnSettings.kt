package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.dataframe.columns.ColumnId

class ColumnSettings(
    var columnId: ColumnId,
    var modifier: ColumnModifier = ColumnModifier.None,
) {
    /**
     * Throws if "column" or "index" is absent; a missing or unknown "modifier" means None.
     */
    constructor(json: JsonObject) : this(
        ColumnId(json["column"].asString, json["index"].asInt),
        if (json.has("modifier")) ColumnModifier.entries.find { it.name == json["modifier"].asString } ?: ColumnModifier.None else ColumnModifier.None,
    )

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("column", columnId.name)
        addProperty("index", columnId.index)
        if (modifier != ColumnModifier.None) {
            // Writes the enum name, which the JSON constructor reads back; titles are localized.
            addProperty("modifier", modifier.name)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is ColumnSettings &&
                other.columnId == columnId &&
                other.modifier == modifier
    }

    override fun hashCode(): Int {
        var result = columnId.hashCode()
        result = 31 * result + modifier.hashCode()
        return result
    }

    /**
     * Display name, e.g. "price (Mean)"; None adds no suffix.
     */
    val name: String get() = columnId.name + if (modifier != ColumnModifier.None) " (${modifier.title})" else ""
}
