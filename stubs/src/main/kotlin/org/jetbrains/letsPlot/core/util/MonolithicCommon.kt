// Stand-in for the plotting library's spec processing: a raw plot spec to the spec that is drawn.
// Unset values are dropped; each layer gets its own data (the layer's, else the plot's) and its full
// mapping (the plot's under the layer's). A layer that maps an aesthetic to a variable its data
// lacks makes an error spec ("kind": "error") with the message to show.
package org.jetbrains.letsPlot.core.util

object MonolithicCommon {
    /**
     * frontendOnly is ignored here; in the library, when it is false, backend processing such as
     * computing stats also runs.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun processRawSpecs(plotSpec: MutableMap<String, Any?>, frontendOnly: Boolean): MutableMap<String, Any> {
        val plotData = plotSpec["data"] as? Map<*, *>
        val plotMapping = plotSpec["mapping"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
        val layers = (plotSpec["layers"] as? List<*>).orEmpty().map { layer ->
            layer as Map<*, *>
            val data = layer["data"] as? Map<*, *> ?: plotData ?: return@map layer
            val mapping = plotMapping + (layer["mapping"] as? Map<*, *>).orEmpty()
            val missing = mapping.values.firstOrNull { it != null && it !in data.keys }
            if (missing != null) return mutableMapOf("kind" to "error", "error" to "Undefined variable: '$missing'.\nVariables in data: ${data.keys.joinToString()}")
            layer + mapOf("data" to data, "mapping" to mapping)
        }
        return (plotSpec - "data" - "mapping" + ("layers" to layers)).filterValues { it != null }.toMutableMap() as MutableMap<String, Any>
    }
}
