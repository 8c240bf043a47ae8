// Stand-in for the plotting library's spec processing: drops unset values and reports a layer
// that maps an aesthetic to a variable its data lacks, as an error spec.
package org.jetbrains.letsPlot.core.util

object MonolithicCommon {
    @JvmStatic
    fun processRawSpecs(plotSpec: MutableMap<String, Any?>, frontendOnly: Boolean): MutableMap<String, Any> {
        for (layer in plotSpec["layers"] as? List<*> ?: emptyList<Any>()) {
            val data = (layer as Map<*, *>)["data"] as? Map<*, *> ?: continue
            val missing = (layer["mapping"] as? Map<*, *>)?.values?.firstOrNull { it != null && it !in data.keys }
            if (missing != null) return mutableMapOf("kind" to "error", "error" to "Undefined variable: '$missing'.\nVariables in data: ${data.keys.joinToString()}")
        }
        @Suppress("UNCHECKED_CAST")
        return plotSpec.filterValues { it != null }.toMutableMap() as MutableMap<String, Any>
    }
}
