// Stand-in for the plotting library's Vega-Lite converter: a Vega-Lite spec to the library's plot
// spec. The spec's inline data values become the plot's columns; each view (the spec, or each of its
// layers, with the spec's encoding under its own) becomes a layer: its mark a geometry, its encoding
// channels the mapping. A channel's aggregate is computed on the rows, grouped by the view's other
// fields; row, column and facet channels facet the plot; the title becomes the plot's title.
// Transforms are not applied.
package org.jetbrains.letsPlot.vegalite

object VegaLiteConverter {
    private val GEOMS = mapOf(
        "point" to "point", "circle" to "point", "square" to "point", "tick" to "point", "line" to "line", "trail" to "line",
        "bar" to "bar", "area" to "area", "rect" to "tile", "text" to "text", "boxplot" to "boxplot",
    )
    private val AES = mapOf(
        "x" to "x", "y" to "y", "x2" to "xend", "y2" to "yend", "color" to "color", "fill" to "fill", "size" to "size",
        "shape" to "shape", "opacity" to "alpha", "text" to "label",
    )
    private val FACETS = setOf("row", "column", "facet")

    fun toLetsPlotSpec(vlSpec: Map<String, Any?>): MutableMap<String, Any?> {
        // Rows come only from the top-level inline values; a layer's own data, which Vega-Lite
        // allows, is not read.
        val rows = (map(vlSpec["data"])["values"] as? List<*>).orEmpty().filterIsInstance<Map<String, Any?>>()
        val encoding = map(vlSpec["encoding"])
        val views = (vlSpec["layer"] as? List<*>)?.filterIsInstance<Map<String, Any?>>() ?: listOf(vlSpec)
        val plot = mutableMapOf<String, Any?>("kind" to "plot", "data" to columns(rows), "mapping" to emptyMap<String, Any?>())
        plot["layers"] = views.map { layer(it, encoding + map(it["encoding"]), rows) }
        val facet = { channel: String -> map(encoding[channel])["field"] as? String }
        when {
            facet("facet") != null -> plot["facet"] = mapOf("name" to "wrap", "facets" to facet("facet"))
            facet("row") != null || facet("column") != null -> plot["facet"] = mapOf("name" to "grid", "x" to facet("column"), "y" to facet("row"))
        }
        when (val title = vlSpec["title"]) {
            is String -> plot["ggtitle"] = mapOf("text" to title)
            is Map<*, *> -> plot["ggtitle"] = mapOf("text" to title["text"])
        }
        return plot
    }

    private fun layer(view: Map<String, Any?>, encoding: Map<String, Any?>, rows: List<Map<String, Any?>>): Map<String, Any?> {
        val mark = (view["mark"] as? Map<*, *>)?.get("type") ?: view["mark"]
        // Marks missing from the table, such as Vega-Lite's arc, rule and geoshape, throw here.
        val geom = GEOMS[mark] ?: throw IllegalArgumentException("Unsupported mark: $mark")
        // A channel holding only a constant, such as {"value": "red"}, is dropped here, though
        // Vega-Lite draws that constant.
        val channels = encoding.filterKeys { it in AES || it in FACETS }.mapValues { map(it.value) }.filterValues { "field" in it || "aggregate" in it }
        val aggregated = channels.filterKeys { it in AES }.filterValues { "aggregate" in it }
        val mapping = channels.filterKeys { it in AES }.map { (channel, def) ->
            val aes = if (channel == "color" && geom in setOf("bar", "area", "tile")) "fill" else AES.getValue(channel)
            aes to columnName(def)
        }.toMap()
        val layer = mutableMapOf<String, Any?>("geom" to geom, "mapping" to mapping)
        if (aggregated.isNotEmpty()) {
            val keys = channels.filterValues { "aggregate" !in it }.values.mapNotNull { it["field"] as? String }.distinct()
            layer["data"] = columns(aggregate(rows, keys, aggregated.values.toList()))
        }
        if (geom == "bar" && "y" in mapping) layer["stat"] = "identity"
        return layer
    }

    private fun columnName(def: Map<String, Any?>): String {
        val field = def["field"] as? String
        val op = def["aggregate"] as? String ?: return field!!
        return if (field == null) op else "$op($field)"
    }

    /** One row per distinct combination of the key fields, with each aggregated channel's value. */
    private fun aggregate(rows: List<Map<String, Any?>>, keys: List<String>, defs: List<Map<String, Any?>>): List<Map<String, Any?>> =
        rows.groupBy { row -> keys.map { row[it] } }.map { (key, group) ->
            keys.zip(key).toMap() + defs.associate { def ->
                val values = (def["field"] as? String)?.let { field -> group.mapNotNull { (it[field] as? Number)?.toDouble() } }.orEmpty()
                // Only count, sum, mean, average, median, min and max are computed; Vega-Lite's
                // other aggregates, such as distinct, stdev and q1, throw here.
                columnName(def) to when (val op = def["aggregate"]) {
                    "count" -> group.size
                    "sum" -> values.sum()
                    "mean", "average" -> values.average()
                    "median" -> values.sorted().let { if (it.isEmpty()) null else (it[(it.size - 1) / 2] + it[it.size / 2]) / 2 }
                    "min" -> values.minOrNull()
                    "max" -> values.maxOrNull()
                    else -> throw IllegalArgumentException("Unsupported aggregate: $op")
                }
            }
        }

    private fun columns(rows: List<Map<String, Any?>>): Map<String, List<Any?>> =
        rows.flatMap { it.keys }.distinct().associateWith { name -> rows.map { it[name] } }

    @Suppress("UNCHECKED_CAST")
    private fun map(value: Any?): Map<String, Any?> = value as? Map<String, Any?> ?: emptyMap()
}
