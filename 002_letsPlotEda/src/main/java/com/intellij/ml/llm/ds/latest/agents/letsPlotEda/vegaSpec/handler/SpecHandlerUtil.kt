/*
 * Holds helpers shared by the spec-fix handlers, and all of them work on specs held as nested maps
 * and lists. A recursive key search is the basis: handlers use it to reach every "encoding"
 * object, whether it sits at the top level or inside layers. The other helpers build on the same
 * structure: one summarises encoding field types, one copies a spec tree before it is changed, one
 * joins two reply texts, and one turns date strings into Vega-Lite datetime objects.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler

object SpecHandlerUtil {

    /**
     * Searches depth first and returns every non-null value stored under the key. A matched value
     * is not searched again, so a same-named key nested inside it is not collected. Scalars yield
     * an empty list. For example, {"layer":[{"encoding":A}],"encoding":B} yields A and B in map
     * iteration order.
     */
    fun getSpecField(d: Any, field: String): MutableList<Any> {
        val out = mutableListOf<Any>()
        when (d) {
            is Map<*, *> -> {
                for ((k, v) in d) {
                    if (k == field) {
                        if (v == null) continue
                        out.add(v)
                    } else {
                        if (v == null) continue
                        out.addAll(getSpecField(v, field))
                    }
                }
            }

            is List<*> -> {
                for (v in d) {
                    if (v == null) continue
                    out.addAll(getSpecField(v, field))
                }
            }
        }

        return out
    }

    /**
     * Channels whose field or type is not a String are skipped. If one field appears in several
     * channels, the last one visited wins. For example, x {"field":"a","type":"quantitative"}
     * gives {"a":"quantitative"}.
     */
    fun getSpecEncodingFieldTypes(spec: Map<String, Any?>): MutableMap<String, String> {
        val fields = mutableMapOf<String, String>()
        getSpecField(spec, "encoding").forEach { encoding ->
            if (encoding is Map<*, *>) {
                val entries = encoding as Map<String, Any?>
                for ((channelName, channelDef) in entries) {
                    if (channelDef is Map<*, *>) {
                        val channelDefMap = channelDef as Map<String, Any?>
                        if ("field" in channelDefMap) {
                            val field = channelDefMap["field"]
                            val fieldType = channelDefMap["type"]

                            if (field is String && fieldType is String) {
                                fields[field] = fieldType
                            }
                        }
                    }
                }
            }
        }

        return fields
    }

    /**
     * Null counts as nothing to add, and the result is null only when both sides are null. For
     * example, "a" and "b" give "a\nb".
     */
    fun appendReply(left: String?, right: String?): String? {
        return if (left == null) right
        else if (right == null) left
        else left + "\n" + right
    }

    /**
     * Only maps and lists are rebuilt, recursively, as mutable collections. All other values are
     * shared with the original, and map keys are assumed to be Strings.
     */
    fun deepCopyMap(original: Map<String, Any?>): MutableMap<String, Any?> {
        val copy = mutableMapOf<String, Any?>()
        for ((key, value) in original) {
            val valueCopy: Any? = when (value) {
                is Map<*, *> -> deepCopyMap(value as Map<String, Any?>)
                is List<*> -> deepCopyList(value as List<Any?>)
                else -> value
            }
            copy[key] = valueCopy
        }

        return copy
    }

    private fun deepCopyList(original: List<Any?>): MutableList<Any?> {
        val copy = mutableListOf<Any?>()
        for (item in original) {
            val itemCopy: Any? = when (item) {
                is Map<*, *> -> deepCopyMap(item as Map<String, Any?>)
                is List<*> -> deepCopyList(item as List<Any?>)
                else -> item
            }
            copy.add(itemCopy)
        }
        return copy
    }

    /**
     * A bare four-digit year gives a year-only object, so "2020" becomes {year=2020}.
     */
    fun parseStringToVlDatetime(dateStr: String): Any {
        if (dateStr.matches(Regex("\\d{4}"))) {
            return mapOf("year" to dateStr.toInt())
        }

        if (dateStr.matches(Regex("\\d{4}-\\d{2}-\\d{2}.*"))) {
            // For example, "2020-05-17T08:30:15Z" splits into ["2020", "05", "17", "08:30:15Z"].
            val parts = dateStr.split("-", "T")
            val year = parts[0].toInt()
            val month = parts[1].toInt()
            val day = parts[2].split("T")[0].toInt()  // Isolate day, ignoring time if present

            val result = mutableMapOf(
                "year" to year,
                "month" to month,
                "date" to day,
                "hours" to 0,
                "minutes" to 0,
                "seconds" to 0,
                "milliseconds" to 0
            )

            // Missing time parts keep their zero defaults. Seconds are cut at "Z" and at the
            // decimal point, so "15.250Z" gives 15 and milliseconds stays 0.
            if (dateStr.contains("T") && parts.size > 3) {
                val timePart = parts[3].split(":")
                if (timePart.isNotEmpty()) result["hours"] = timePart[0].toInt()
                if (timePart.size > 1) result["minutes"] = timePart[1].toInt()
                if (timePart.size > 2) result["seconds"] = timePart[2].split("Z")[0].split(".")[0].toInt()
            }

            return result
        }

        // Any other shape, such as "May 2020", is rejected here.
        throw IllegalArgumentException("Unsupported date format: $dateStr")
    }
}
