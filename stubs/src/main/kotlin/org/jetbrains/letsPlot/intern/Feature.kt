// Stand-in for the plotting library's plot parts (the library is a renderer): each feature gives
// its part of the plot spec as maps; a layer keeps the data, mapping and parameters it was given.
package org.jetbrains.letsPlot.intern

abstract class Feature {
    abstract fun toSpec(): Map<String, Any?>

    operator fun plus(other: Feature): Feature = FeatureList(listOf(this, other))
}

/** Features added together; a plot takes each of them. */
class FeatureList(val features: List<Feature>) : Feature() {
    override fun toSpec(): Map<String, Any?> = features.fold(mapOf()) { spec, feature -> spec + feature.toSpec() }
}

open class Layer(
    val geom: String,
    val data: Map<*, *>?,
    val mapping: Map<String, Any?>,
    val parameters: Map<String, Any?>,
) : Feature() {
    override fun toSpec(): Map<String, Any?> = buildMap {
        put("geom", geom)
        if (data != null) put("data", data)
        put("mapping", mapping)
        for ((name, value) in parameters) if (value != null) put(name, specValue(value))
    }
}

/** A layer option (sampling, position, stat, tooltips, colour) that has a spec value of its own. */
interface Options {
    fun toSpec(): Any
}

internal fun specValue(value: Any): Any = when (value) {
    is Options -> value.toSpec()
    is java.awt.Color -> "#%06x".format(value.rgb and 0xFFFFFF)
    else -> value
}
