/*
 * Removes a scale domain that contains a null entry from every encoding channel found at any depth
 * of a Vega-Lite spec. It works on a deep copy, so the caller's map is left as it was.
 * SpecHandlerUtil.getSpecField returns references into that copy, so edits made through them land
 * in the returned spec. The only return passes true and no reply, whatever was removed.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler

import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFix
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFixHandler
import org.jetbrains.kotlinx.dataframe.DataFrame

class NullScaleDomainHandler : VegaSpecFixHandler {
    override fun handle(spec: Map<String, Any?>, df: DataFrame<Any?>?): VegaSpecFix {
        // The copy has to be made before searching, because the search hands back the nested maps
        // that are then edited in place.
        val newSpec = SpecHandlerUtil.deepCopyMap(spec)
        SpecHandlerUtil.getSpecField(newSpec, "encoding").forEach { encoding ->
            if (encoding is Map<*, *>) {
                val entries = encoding as Map<String, Any?>
                for ((channelName, channelDef) in entries) {
                    if (channelDef is Map<*, *>) {
                        // This cast is sound for mutation only because deepCopyMap rebuilt every
                        // nested map as a mutable map.
                        val channelDefMap = channelDef as MutableMap<String, Any?>
                        if ("scale" in channelDefMap) {
                            val scale = channelDefMap["scale"]
                            if (scale is MutableMap<*, *>) {
                                val scaleMap = scale as MutableMap<String, Any>
                                if ("domain" in scaleMap) {
                                    val scaleDomain = scaleMap["domain"]
                                    if (scaleDomain is List<*>) {
                                        // A domain containing null values is dropped so the scale falls back to the data range
                                        val domainHasNull = scaleDomain.any { it == null }
                                        if (domainHasNull) {
                                            // For example, a domain of [0, null] is removed and
                                            // [0, 10] is kept. Only scaleMap is modified, not the
                                            // entries map being iterated, so removing the key here
                                            // does not disturb the loop.
                                            scaleMap.remove("domain")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return VegaSpecFix(newSpec, true, null)
    }
}
