// Stand-in for the plotting library's plot: the features added to it, and its spec as maps.
package org.jetbrains.letsPlot.intern

class Plot(val features: List<Feature> = emptyList()) {
    operator fun plus(feature: Feature): Plot = Plot(features + if (feature is FeatureList) feature.features else listOf(feature))
}

fun Plot.toSpec(): MutableMap<String, Any?> {
    val spec = mutableMapOf<String, Any?>("kind" to "plot")
    spec["layers"] = features.filterIsInstance<Layer>().map { it.toSpec() }
    // Parts that are maps (a theme) merge with what earlier features gave under the same name.
    for ((name, value) in features.filter { it !is Layer }.flatMap { it.toSpec().entries }) {
        val earlier = spec[name]
        spec[name] = if (earlier is Map<*, *> && value is Map<*, *>) earlier + value else value
    }
    return spec
}
