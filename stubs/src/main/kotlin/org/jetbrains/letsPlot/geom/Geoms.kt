// Stand-in for the plotting library's geometry layers: each keeps its data, mapping and parameters.
package org.jetbrains.letsPlot.geom

import org.jetbrains.letsPlot.StatOptions
import org.jetbrains.letsPlot.intern.Layer
import org.jetbrains.letsPlot.intern.layer.PosOptions
import org.jetbrains.letsPlot.intern.layer.SamplingOptions
import org.jetbrains.letsPlot.intern.layer.geom.GeomMapping
import org.jetbrains.letsPlot.intern.layer.geom.PieAesthetics
import org.jetbrains.letsPlot.tooltips.TooltipOptions

/**
 * The same mapping serves every geometry here, so a layer accepts aesthetics its geometry does not
 * have.
 */
private fun layer(geom: String, data: Map<*, *>?, mapping: GeomMapping.() -> Unit, vararg parameters: Pair<String, Any?>): Layer =
    if (geom == "pie") object : Layer(geom, data, GeomMapping().apply(mapping).values, mapOf(*parameters)), PieAesthetics {}
    else Layer(geom, data, GeomMapping().apply(mapping).values, mapOf(*parameters))

/**
 * Each geometry is a function returning a Layer here, where the library declares a class of the
 * same name.
 */
fun geomPoint(
    data: Map<*, *>? = null, showLegend: Boolean? = null, sampling: SamplingOptions? = null, tooltips: TooltipOptions? = null,
    color: Any? = null, mapping: GeomMapping.() -> Unit = {},
) = layer("point", data, mapping, "showLegend" to showLegend, "sampling" to sampling, "tooltips" to tooltips, "color" to color)

fun geomLine(
    data: Map<*, *>? = null, showLegend: Boolean? = null, sampling: SamplingOptions? = null, tooltips: TooltipOptions? = null,
    color: Any? = null, mapping: GeomMapping.() -> Unit = {},
) = layer("line", data, mapping, "showLegend" to showLegend, "sampling" to sampling, "tooltips" to tooltips, "color" to color)

fun geomStep(
    data: Map<*, *>? = null, showLegend: Boolean? = null, sampling: SamplingOptions? = null, tooltips: TooltipOptions? = null,
    color: Any? = null, mapping: GeomMapping.() -> Unit = {},
) = layer("step", data, mapping, "showLegend" to showLegend, "sampling" to sampling, "tooltips" to tooltips, "color" to color)

fun geomArea(
    data: Map<*, *>? = null, showLegend: Boolean? = null, sampling: SamplingOptions? = null, tooltips: TooltipOptions? = null,
    color: Any? = null, fillColor: Any? = null, alpha: Number? = null, mapping: GeomMapping.() -> Unit = {},
) = layer("area", data, mapping, "showLegend" to showLegend, "sampling" to sampling, "tooltips" to tooltips, "color" to color,
    "fill" to fillColor, "alpha" to alpha)

fun geomRibbon(
    data: Map<*, *>? = null, showLegend: Boolean? = null, sampling: SamplingOptions? = null, tooltips: TooltipOptions? = null,
    color: Any? = null, fill: Any? = null, alpha: Number? = null, mapping: GeomMapping.() -> Unit = {},
) = layer("ribbon", data, mapping, "showLegend" to showLegend, "sampling" to sampling, "tooltips" to tooltips, "color" to color,
    "fill" to fill, "alpha" to alpha)

fun geomBar(
    data: Map<*, *>? = null, showLegend: Boolean? = null, sampling: SamplingOptions? = null, tooltips: TooltipOptions? = null,
    color: Any? = null, fill: Any? = null, size: Number? = null, orientation: String? = null, position: PosOptions? = null,
    mapping: GeomMapping.() -> Unit = {},
) = layer("bar", data, mapping, "showLegend" to showLegend, "sampling" to sampling, "tooltips" to tooltips, "color" to color,
    "fill" to fill, "size" to size, "orientation" to orientation, "position" to position)

fun geomHistogram(
    data: Map<*, *>? = null, showLegend: Boolean? = null, sampling: SamplingOptions? = null, tooltips: TooltipOptions? = null,
    color: Any? = null, alpha: Number? = null, mapping: GeomMapping.() -> Unit = {},
) = layer("histogram", data, mapping, "showLegend" to showLegend, "sampling" to sampling, "tooltips" to tooltips,
    "color" to color, "alpha" to alpha)

fun geomPie(
    data: Map<*, *>? = null, showLegend: Boolean? = null, sampling: SamplingOptions? = null, tooltips: TooltipOptions? = null,
    color: Any? = null, stat: StatOptions? = null, size: Number? = null, stroke: Number? = null, spacerColor: Any? = null,
    sizeUnit: String? = null, mapping: GeomMapping.() -> Unit = {},
) = layer("pie", data, mapping, "showLegend" to showLegend, "sampling" to sampling, "tooltips" to tooltips, "color" to color,
    "stat" to stat, "size" to size, "stroke" to stroke, "spacerColor" to spacerColor, "sizeUnit" to sizeUnit)

fun geomBoxplot(
    data: Map<*, *>? = null, tooltips: TooltipOptions? = null, color: Any? = null, stat: StatOptions? = null,
    mapping: GeomMapping.() -> Unit = {},
) = layer("boxplot", data, mapping, "tooltips" to tooltips, "color" to color, "stat" to stat)
