// Stand-in for the plot viewer's spec helpers: JSON objects to maps and maps to JSON text.
package com.intellij.dataspell.jupyter.customCells.visualization.letsPlot

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

object PlotSpecsUtil {
    private val compact = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val pretty = GsonBuilder().serializeNulls().disableHtmlEscaping().setPrettyPrinting().create()

    /** Objects become mutable maps and arrays mutable lists; whole numbers become Int (or Long), others Double. */
    fun convertJsonObject(json: JsonObject): MutableMap<String, Any?> = json.mapValuesTo(LinkedHashMap()) { convert(it.value) }

    private fun convert(json: JsonElement): Any? = when (json) {
        is JsonNull -> null
        is JsonObject -> convertJsonObject(json)
        is JsonArray -> json.mapTo(mutableListOf()) { convert(it) }
        is JsonPrimitive -> when {
            json.isString -> json.content
            json.booleanOrNull != null -> json.booleanOrNull
            json.longOrNull != null -> json.longOrNull!!.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
            else -> json.doubleOrNull
        }
    }

    fun dumpToJson(spec: Map<String, Any?>): String = compact.toJson(spec)

    fun prettyPrint(json: String): String = pretty.toJson(JsonParser.parseString(json))

    fun dumpAsJsonString(spec: Map<String, Any?>): String = pretty.toJson(spec)
}
