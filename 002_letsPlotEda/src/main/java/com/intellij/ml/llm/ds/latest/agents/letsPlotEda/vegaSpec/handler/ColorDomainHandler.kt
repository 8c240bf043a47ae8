/*
 * Drops the scale domain from ordinal or nominal color encodings when that domain lists values
 * that the DataFrame column named by the channel's field never holds. handle deep-copies the spec
 * and edits color channels only in the copy. It returns the copy only if some domain was removed,
 * and otherwise the caller's spec. The result is always marked valid and carries no reply.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.handler

import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFix
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.vegaSpec.VegaSpecFixHandler
import org.jetbrains.kotlinx.dataframe.DataFrame

class ColorDomainHandler : VegaSpecFixHandler {
    override fun handle(spec: Map<String, Any?>, df: DataFrame<Any?>?): VegaSpecFix {
        val newSpec = SpecHandlerUtil.deepCopyMap(spec)
        var specChanged = false

        // Each value that getSpecField returns for "color" in the copy is checked, and values that
        // are not maps are skipped.
        val colorChannels = SpecHandlerUtil.getSpecField(newSpec, "color")
        for (colorChannel in colorChannels) {
            if (colorChannel !is Map<*, *>) {
                continue
            }

            @Suppress("UNCHECKED_CAST")
            val colorChannelMap = colorChannel as MutableMap<String, Any?>

            if ("scale" !in colorChannelMap) {
                continue
            }

            when (val colorScale = colorChannelMap["scale"]) {
                is MutableMap<*, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    val colorScaleMap = colorScale as MutableMap<String, Any?>

                    if ("domain" !in colorScaleMap) {
                        continue
                    }

                    val colorFieldType = colorChannelMap["type"] as? String
                    // A missing or non-string type fails this check, so only ordinal and nominal
                    // channels can lose their domain.
                    if (colorFieldType !in listOf("ordinal", "nominal")) {
                        continue
                    }

                    val colorDomain = colorScaleMap["domain"]
                    if (colorDomain !is List<*>) {
                        continue
                    }

                    // This stays null when there is no df or no string field, or when the column
                    // lookup throws; the domain is then kept.
                    var possibleDomainValues: Set<Any?>? = null
                    if ("field" in colorChannelMap) {
                        val colorField = colorChannelMap["field"] as? String
                        if (colorField != null && df != null) {
                            try {
                                val column = df[colorField]
                                // Nulls are dropped here, so a null inside the domain counts as a
                                // missing value and leads to removal.
                                possibleDomainValues = column.values().filterNotNull().toSet()
                            } catch (e: Exception) {
                                // Column not found or other error, leave possibleDomainValues as null
                            }
                        }
                    }

                    // For example, domain ["a", "z"] against column values {a, b} fails because z
                    // is missing, so the domain is removed. An empty domain is a subset of any set
                    // and is kept.
                    val validDomainValues = possibleDomainValues?.let { possibleValues ->
                        colorDomain.toSet().isSubsetOf(possibleValues)
                    } ?: false

                    if (!validDomainValues && possibleDomainValues != null) {
                        colorScaleMap.remove("domain")
                        specChanged = true
                    }
                }
            }
        }

        return if (specChanged) VegaSpecFix(newSpec, isValidSpec = true, reply = null) else VegaSpecFix(spec, isValidSpec = true, reply = null)
    }
}
