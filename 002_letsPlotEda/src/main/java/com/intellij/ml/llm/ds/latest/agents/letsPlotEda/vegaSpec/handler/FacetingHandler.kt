/*
 * Resolves a spec that has both a top-level encoding map and a top-level facet map. If encoding
 * has no row, column or facet channel, handle moves the facet entries into a copy of encoding and
 * drops the top-level facet. Otherwise it returns the original spec marked invalid, with a reply
 * asking the model to inline the faceting. Specs lacking either map pass through unchanged, and
 * the DataFrame is never read.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler

import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFix
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFixHandler
import org.jetbrains.kotlinx.dataframe.DataFrame

class FacetingHandler : VegaSpecFixHandler {
    override fun handle(spec: Map<String, Any?>, df: DataFrame<Any?>?): VegaSpecFix {
        if ("encoding" !in spec || "facet" !in spec) {
            return VegaSpecFix(spec, isValidSpec = true, reply = null)
        }

        val encoding = spec["encoding"]
        val facet = spec["facet"]

        if (encoding !is Map<*, *> || facet !is Map<*, *>) {
            return VegaSpecFix(spec, isValidSpec = true, reply = null)
        }

        @Suppress("UNCHECKED_CAST")
        val encodingMap = encoding as Map<String, Any?>
        @Suppress("UNCHECKED_CAST")
        val facetMap = facet as Map<String, Any?>

        // Check whether the encoding already uses faceting channels
        val isEncFaceted = "row" in encodingMap || "column" in encodingMap || "facet" in encodingMap

        if (!isEncFaceted) {
            val newSpec = SpecHandlerUtil.deepCopyMap(spec).toMutableMap()
            newSpec.remove("facet")

            @Suppress("UNCHECKED_CAST")
            val newEncoding = newSpec["encoding"] as MutableMap<String, Any?>
            // Facet entries overwrite encoding keys with the same name. For example, facet {row:
            // {field: g}} gives encoding a row channel.
            newEncoding.putAll(facetMap)

            return VegaSpecFix(newSpec, isValidSpec = true, reply = null)
        }

        val reply = "`encoding` and `facet` are not allowed to be in the same level. " +
                "Inline the faceting into `encoding` using the `row` or `column` encoding channels."
        return VegaSpecFix(spec, isValidSpec = false, reply = reply)
    }
}
