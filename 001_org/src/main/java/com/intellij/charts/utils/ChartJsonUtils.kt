/*
 * Null-tolerant Gson helpers for reading chart settings JSON and writing it back. The getAs…OrNull
 * readers return null when a member is absent or of another JSON kind. The getOrCreate variants
 * insert an empty container when one is missing, so callers can fill it in place. The writers
 * remove the key instead of storing false, null or an empty list.
 */
package com.intellij.charts.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.intellij.charts.settings.data.ColumnSettings

internal fun JsonObject.getAsJsonObjectOrNull(memberName: String): JsonObject? =
    if (has(memberName) && this[memberName].isJsonObject) getAsJsonObject(memberName) else null

internal fun JsonElement.asJsonObjectOrNull(): JsonObject? =
    if (isJsonObject) this as JsonObject else null

internal fun JsonObject.getAsStringOrNull(memberName: String): String? =
    if (has(memberName) && this[memberName].isJsonPrimitive) this[memberName].asString else null

internal fun JsonObject.getAsJsonArrayOrNull(memberName: String): JsonArray? =
    if (has(memberName) && this[memberName].isJsonArray) getAsJsonArray(memberName) else null

/**
 * A member that exists but is not an object is replaced by the new empty object, since add
 * overwrites the key.
 */
internal fun JsonObject.getOrCreateJsonObject(memberName: String): JsonObject =
    getAsJsonObjectOrNull(memberName) ?: JsonObject().also { add(memberName, it) }

internal fun JsonObject.getOrCreateJsonArray(memberName: String): JsonArray =
    getAsJsonArrayOrNull(memberName) ?: JsonArray().also { add(memberName, it) }

internal fun JsonObject.optString(key: String): String? {
    // Only string primitives pass, so a number such as 5 gives null here, whereas
    // getAsStringOrNull would return "5".
    val primitive = get(key) as JsonPrimitive? ?: return null
    return if (primitive.isString) primitive.asString else null
}

internal fun JsonObject.optBoolean(key: String): Boolean {
    val primitive = get(key) as JsonPrimitive? ?: return false
    // A string "true" is not a boolean primitive, so it yields false.
    return if (primitive.isBoolean) primitive.asBoolean else false
}

internal fun JsonObject.optBoolean(key: String, defaultValue: Boolean): Boolean {
    val primitive = get(key) as JsonPrimitive? ?: return defaultValue
    return if (primitive.isBoolean) primitive.asBoolean else defaultValue
}

internal fun JsonObject.optInt(key: String): Int? {
    val primitive = get(key) as JsonPrimitive? ?: return null
    // asInt truncates a fractional number, so 2.7 gives 2.
    return if (primitive.isNumber) primitive.asInt else null
}

internal fun JsonObject.optInt(key: String, defaultValue: Int): Int {
    val primitive = get(key) as JsonPrimitive? ?: return defaultValue
    return if (primitive.isNumber) primitive.asInt else defaultValue
}

internal fun JsonObject.optColumnSettings(key: String): ColumnSettings? =
    when {
        has(key) && get(key).isJsonObject -> get(key).asJsonObject.let { ColumnSettings(it) }
        else -> null
    }

internal fun JsonObject.optColumnSettingsList(key: String): List<ColumnSettings> =
    when {
        // A single object becomes a one-element list; any other present member is read as an array
        // of objects.
        !has(key) -> emptyList()
        get(key).isJsonObject -> get(key).asJsonObject.let { listOf(ColumnSettings(it)) }
        else -> get(key).asJsonArray.map { barJson -> barJson.asJsonObject.let { ColumnSettings(it) } }
    }

internal fun JsonObject.optSetProperty(key: String, value: Boolean?) {
    // false and null both remove the key, which optBoolean without a default reads back as false.
    if (value == true) addProperty(key, value) else remove(key)
}

internal fun JsonObject.optSet(key: String, value: ColumnSettings?) {
    if (value != null) add(key, value.toJson()) else remove(key)
}

internal fun JsonObject.optSet(key: String, values: List<ColumnSettings>) {
    // Removing the key makes optColumnSettingsList read it back as an empty list.
    if (values.isEmpty()) {
        remove(key)
        return
    }

    val valuesJsonArray = JsonArray()
    values.forEach { valuesJsonArray.add(it.toJson()) }
    add(key, valuesJsonArray)
}
