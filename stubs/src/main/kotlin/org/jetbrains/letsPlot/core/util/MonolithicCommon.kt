// Stand-in for the plotting library's spec processing: a raw plot spec to the spec that is drawn.
// Each layer gets its own data (the layer's, else the plot's, cut to the variables it maps or the
// facet uses) and its full mapping (the plot's under the layer's). A mapping to a variable that the
// data lacks makes an error spec ("kind": "error") with the message to show.
package org.jetbrains.letsPlot.core.util

object MonolithicCommon {
    @Suppress("UNCHECKED_CAST")
    fun processRawSpecs(rawSpec: MutableMap<String, Any?>, frontendOnly: Boolean): MutableMap<String, Any> {
        val plotData = rawSpec["data"] as? Map<String, Any?> ?: emptyMap()
        val plotMapping = rawSpec["mapping"] as? Map<String, Any?> ?: emptyMap()
        val facet = rawSpec["facet"] as? Map<String, Any?> ?: emptyMap()
        val facetVariables = listOf("x", "y", "facets").mapNotNull { facet[it] as? String }
        val layers = (rawSpec["layers"] as? List<*>).orEmpty().map { layer ->
            layer as Map<String, Any?>
            val data = layer["data"] as? Map<String, Any?> ?: plotData
            val mapping = plotMapping + (layer["mapping"] as? Map<String, Any?>).orEmpty()
            val variables = mapping.values.filterIsInstance<String>() + facetVariables
            variables.firstOrNull { it !in data }?.let { return mutableMapOf("kind" to "error", "error" to "Undefined variable: '$it' in layer '${layer["geom"]}'") }
            layer + mapOf("data" to data.filterKeys { it in variables }, "mapping" to mapping)
        }
        return (rawSpec - "data" - "mapping" + ("layers" to layers)).filterValues { it != null }.toMutableMap() as MutableMap<String, Any>
    }
}
