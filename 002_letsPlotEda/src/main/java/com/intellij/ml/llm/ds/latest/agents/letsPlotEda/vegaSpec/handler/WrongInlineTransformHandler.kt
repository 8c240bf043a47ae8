/*
 * Scans every encoding channel of a spec for transforms written inside the channel and leaves the
 * spec itself unchanged. A channel is flagged when it has a "transform" key, when its "field" is
 * an object holding "transform" or a transform name, or when it has a transform-named key outside
 * bin, timeUnit, aggregate and stack. Each hit is recorded as a (channel, attribute) pair. If any
 * are found, the pairs are turned into a corrective prompt, and the validity flag is true only
 * when the list is empty.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler

import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFix
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFixHandler
import org.jetbrains.kotlinx.dataframe.DataFrame

class WrongInlineTransformHandler : VegaSpecFixHandler {

    override fun handle(spec: Map<String, Any?>, df: DataFrame<Any?>?): VegaSpecFix {
        val badAttributes = mutableListOf<Pair<String, String>>()
        SpecHandlerUtil.getSpecField(spec, "encoding").forEach { encoding ->
            if (encoding is Map<*, *>) {
                val entries = encoding as Map<String, Any?>
                for ((channelName, channelDef) in entries) {
                    if (channelDef is Map<*, *>) {
                        val channelDefMap = channelDef as Map<String, Any?>
                        // Each key is judged on its own, so one channel can contribute several
                        // pairs.
                        for (attribute in channelDefMap.keys) {
                            var isBad = false
                            when (attribute) {
                                "transform" -> isBad = true
                                "field" -> {
                                    val field = channelDefMap["field"]
                                    // A plain string field name is not inspected. For an
                                    // object-valued field, one offending key is enough to flag it,
                                    // so the loop stops there.
                                    if (field is Map<*, *>) {
                                        val fieldMap = field as Map<String, Any?>
                                        for (fieldDictAttr in fieldMap.keys) {
                                            if (fieldDictAttr == "transform" || isTransformType(fieldDictAttr)) {
                                                isBad = true
                                                break
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    // For example, x {"field":"a","filter":...} adds ("x",
                                    // "filter"), while x {"bin":true} is accepted.
                                    if (isTransformType(attribute) && !isInlineTransformType(attribute)) {
                                        isBad = true
                                    }
                                }
                            }

                            if (isBad) {
                                badAttributes.add(Pair(channelName, attribute))
                            }
                        }
                    }
                }
            }
        }

        val reply = if (badAttributes.isNotEmpty()) {
            CorrectivePrompt.getTransformInChannelErrorPrompt(badAttributes)
        } else null

        // The original spec is returned without copying, since nothing in it was modified.
        return VegaSpecFix(spec, reply == null, reply)
    }

    companion object {
        /**
         * The set is rebuilt on every call; membership is an exact, case-sensitive match, so
         * "timeunit" does not count.
         */
        private fun isTransformType(attribute: String): Boolean {
            val transformTypes = setOf(
                "aggregate", "bin", "calculate", "density", "extent", "filter", "flatten", "fold",
                "impute", "joinaggregate", "lookup", "pivot", "quantile", "regression", "sample", "stack",
                "timeUnit", "window"
            )
            return attribute in transformTypes
        }

        private fun isInlineTransformType(attribute: String): Boolean {
            val inlineTransformTypes = setOf("bin", "timeUnit", "aggregate", "stack")
            return attribute in inlineTransformTypes
        }
    }
}
