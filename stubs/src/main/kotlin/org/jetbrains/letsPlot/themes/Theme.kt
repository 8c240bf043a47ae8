// Stand-in for the plotting library's themes: each gives the "theme" part of the spec.
package org.jetbrains.letsPlot.themes

import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.intern.specValue

@Suppress("ClassName")
class theme(
    plotBackground: Map<String, Any?>? = null,
    legendText: Map<String, Any?>? = null,
    legendBackground: Map<String, Any?>? = null,
    panelGrid: Map<String, Any?>? = null,
    axisText: Map<String, Any?>? = null,
    axis: Any? = null,
    private val options: Map<String, Any?> = mapOf(
        "plot_background" to plotBackground, "legend_text" to legendText, "legend_background" to legendBackground,
        "panel_grid" to panelGrid, "axis_text" to axisText, "axis" to axis,
    ).filterValues { it != null },
) : Feature() {
    fun legendPositionRight(): theme = theme(options = options + ("legend_position" to "right"))

    override fun toSpec(): Map<String, Any?> = mapOf("theme" to options)
}

fun themeClassic(): Feature = object : Feature() {
    override fun toSpec(): Map<String, Any?> = mapOf("theme" to mapOf("name" to "classic"))
}

fun elementRect(fill: Any? = null): Map<String, Any?> = element("fill" to fill)

fun elementText(color: Any? = null, size: Number? = null): Map<String, Any?> = element("color" to color, "size" to size)

fun elementLine(color: Any? = null): Map<String, Any?> = element("color" to color)

private fun element(vararg values: Pair<String, Any?>) = mapOf(*values).filterValues { it != null }.mapValues { specValue(it.value!!) }
