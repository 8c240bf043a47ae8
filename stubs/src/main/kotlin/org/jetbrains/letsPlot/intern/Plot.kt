// Stand-in for the plotting library's plot: the features added to it, and its spec as maps.
package org.jetbrains.letsPlot.intern

class Plot(val features: List<Feature> = emptyList()) {
    operator fun plus(feature: Feature): Plot = Plot(features + feature)
}

fun Plot.toSpec(): MutableMap<String, Any?> {
    val spec = mutableMapOf<String, Any?>("kind" to "plot")
    spec["layers"] = features.filterIsInstance<Layer>().map { it.toSpec() }
    features.filter { it !is Layer }.forEach { spec.putAll(it.toSpec()) }
    return spec
}
