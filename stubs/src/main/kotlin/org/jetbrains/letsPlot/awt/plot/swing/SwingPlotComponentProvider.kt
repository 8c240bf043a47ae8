// Stand-in for the plotting library's Swing component provider (the library is a renderer): the
// component paints a plain picture of the processed spec it was given: each layer's points, lines,
// areas, bars, boxes or pie slices from the layer's data, on axes with ticks and titles. An error
// spec gets the provider's error component.
package org.jetbrains.letsPlot.awt.plot.swing

import org.jetbrains.letsPlot.awt.plot.component.PlotComponentProvider
import org.jetbrains.letsPlot.commons.registration.Disposable
import org.jetbrains.letsPlot.core.util.sizing.SizingPolicy
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Arc2D
import java.awt.geom.Path2D
import javax.swing.JComponent
import javax.swing.UIManager
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * The executor is never used here; the library runs the plot's event handling through it.
 */
open class SwingPlotComponentProvider(
    private val processedSpec: MutableMap<String, Any>,
    executor: (() -> Unit) -> Unit,
    private val logErrorHandler: (List<String>) -> Unit,
) : PlotComponentProvider {
    /**
     * The sizingPolicy is ignored here and containerSize just becomes the preferred size; the
     * library fits the plot by the policy.
     */
    override fun createComponent(containerSize: Dimension?, sizingPolicy: SizingPolicy): JComponent {
        if (processedSpec["kind"] == "error") {
            val message = processedSpec["error"].toString()
            // Only an error spec reaches this handler here; the library also passes it the
            // computation messages of a plot that builds.
            logErrorHandler(listOf(message))
            return createErrorMessageComponent(message)
        }
        return PlotComponent(processedSpec).apply { containerSize?.let { preferredSize = it } }
    }

    protected open fun createErrorMessageComponent(message: String): JComponent = javax.swing.JLabel(message)
}

/**
 * No tooltips, plot title, facets or legends (beyond pie names) are drawn here, unlike the
 * library's component.
 */
private class PlotComponent(spec: Map<String, Any>) : JComponent(), Disposable {
    private val layers = (spec["layers"] as? List<*>).orEmpty().map { it as Map<*, *> }
    private val theme = spec["theme"] as? Map<*, *>
    private val yTitle = spec["ylab"] as? String
    private val palette = listOf(0x4E79A7, 0xF28E2B, 0xE15759, 0x76B7B2, 0x59A14F, 0xEDC948, 0xB07AA1, 0xFF9DA7).map(::Color)

    override fun dispose() {}

    private fun column(layer: Map<*, *>, aes: String): List<Any?>? =
        (layer["mapping"] as? Map<*, *>)?.get(aes)?.let { (layer["data"] as? Map<*, *>)?.get(it) as? List<*> }

    /**
     * Only "#rrggbb" and four-part "rgba(...)" strings are read here; anything else, such as a
     * colour name the library accepts, falls back.
     */
    private fun color(value: Any?, fallback: Color): Color {
        val text = value as? String ?: return fallback
        if (text.startsWith("#")) return Color(text.substring(1).toInt(16))
        val parts = text.substringAfter('(').substringBefore(')').split(',').map { it.trim().toDouble() }
        return if (parts.size == 4) Color(parts[0].toInt(), parts[1].toInt(), parts[2].toInt(), (parts[3] * 255).toInt()) else fallback
    }

    /**
     * Of the theme, only the plot background fill is applied here; the library applies the whole
     * theme.
     */
    override fun paintComponent(g0: Graphics) {
        val g = g0 as Graphics2D
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = color(((theme?.get("plot_background") as? Map<*, *>)?.get("fill")), Color.WHITE)
        g.fillRect(0, 0, width, height)
        g.font = UIManager.getFont("Label.font")
        if (layers.any { it["geom"] == "pie" }) paintPies(g) else paintAxesAndLayers(g)
    }

    private fun paintPies(g: Graphics2D) {
        val pies = layers.filter { it["geom"] == "pie" }
        val size = minOf(width / pies.size, height) - 40
        pies.forEachIndexed { p, layer ->
            val slices = column(layer, "slice").orEmpty().map { (it as? Number)?.toDouble() ?: 0.0 }
            val names = column(layer, "fill")
            val total = slices.sum().takeIf { it > 0 } ?: return@forEachIndexed
            var start = 90.0
            slices.forEachIndexed { i, value ->
                val extent = -360.0 * value / total
                g.color = palette[i % palette.size]
                g.fill(Arc2D.Double(20.0 + p * (size + 40), 20.0, size.toDouble(), size.toDouble(), start, extent, Arc2D.PIE))
                start += extent
                if (names != null) g.fillRect(width - 120, 20 + i * 18, 10, 10)
                g.color = Color.DARK_GRAY
                names?.getOrNull(i)?.let { g.drawString(it.toString(), width - 105, 30 + i * 18) }
            }
        }
    }

    private fun paintAxesAndLayers(g: Graphics2D) {
        val xs = layers.flatMap { column(it, "x").orEmpty() }.filterNotNull()
        val discrete = xs.any { it !is Number }
        val categories = xs.map { it.toString() }.distinct()
        val yAes = listOf("y", "ymin", "ymax", "lower", "upper")
        val ys = layers.flatMap { layer -> yAes.flatMap { column(layer, it).orEmpty() } }.filterIsInstance<Number>().map { it.toDouble() } +
            if (layers.any { it["geom"] in setOf("bar", "histogram", "area") }) listOf(0.0) else emptyList()
        val (yMin, yMax, yStep) = ticks(ys.minOrNull() ?: 0.0, ys.maxOrNull() ?: 1.0)
        val xNumbers = xs.filterIsInstance<Number>().map { it.toDouble() }
        val (xMin, xMax, xStep) = ticks(xNumbers.minOrNull() ?: 0.0, xNumbers.maxOrNull() ?: 1.0)
        val left = 60; val right = width - 20; val top = 20; val bottom = height - 45
        val band = (right - left).toDouble() / maxOf(1, categories.size)
        fun px(x: Any): Double = if (discrete) left + (categories.indexOf(x.toString()) + 0.5) * band
            else left + ((x as Number).toDouble() - xMin) / (xMax - xMin) * (right - left)
        fun py(y: Double): Double = bottom - (y - yMin) / (yMax - yMin) * (bottom - top)

        // Axes, grid, ticks and titles.
        val metrics = g.fontMetrics
        var y = yMin
        while (y <= yMax + yStep / 2) {
            g.color = Color(0xE6E6E6); g.drawLine(left, py(y).toInt(), right, py(y).toInt())
            g.color = Color.DARK_GRAY; val label = format(y); g.drawString(label, left - 6 - metrics.stringWidth(label), py(y).toInt() + metrics.ascent / 2)
            y += yStep
        }
        g.color = Color.DARK_GRAY
        g.drawLine(left, top, left, bottom); g.drawLine(left, bottom, right, bottom)
        val xLabels = if (discrete) categories.map { it to px(it) } else generateSequence(xMin) { it + xStep }.takeWhile { it <= xMax + xStep / 2 }.map { format(it) to px(it) }.toList()
        var lastEnd = Int.MIN_VALUE
        for ((label, x) in xLabels) {
            val start = x.toInt() - metrics.stringWidth(label) / 2
            if (start > lastEnd) { g.drawString(label, start, bottom + metrics.ascent + 4); lastEnd = start + metrics.stringWidth(label) + 4 }
        }
        val xTitle = layers.mapNotNull { (it["mapping"] as? Map<*, *>)?.get("x") }.distinct().joinToString()
        g.drawString(xTitle, (left + right - metrics.stringWidth(xTitle)) / 2, height - 8)
        val yTitleText = yTitle?.takeIf { it.isNotEmpty() }
            ?: layers.flatMap { layer -> yAes.mapNotNull { (layer["mapping"] as? Map<*, *>)?.get(it) } }.distinct().joinToString()
        val rotated = g.create() as Graphics2D
        rotated.rotate(-Math.PI / 2)
        rotated.drawString(yTitleText, -(top + bottom + metrics.stringWidth(yTitleText)) / 2, metrics.ascent + 2)
        rotated.dispose()

        // Layers, bars side by side where several fall on one x.
        val barLayers = layers.filter { it["geom"] == "bar" || it["geom"] == "histogram" }
        // Bars that share an x are always dodged side by side here, whatever position the layer
        // asks for; the library's bar geom stacks them by default.
        val barsAt = mutableMapOf<String, Int>()
        val barsTotal = barLayers.flatMap { column(it, "x").orEmpty() }.groupingBy { it.toString() }.eachCount()
        layers.forEachIndexed { index, layer ->
            val x = column(layer, "x").orEmpty()
            fun values(aes: String) = column(layer, aes)?.map { (it as? Number)?.toDouble() }
            val stroke = color(layer["color"], palette[index % palette.size])
            g.color = stroke
            // Every line and outline is 2 pixels wide here, whatever size the layer sets or maps.
            g.stroke = BasicStroke(2f)
            val points = { aes: String -> x.indices.mapNotNull { i -> val v = values(aes)?.getOrNull(i); if (x[i] == null || v == null) null else px(x[i]!!) to py(v) } }
            // A geom not named below draws nothing here, while the library renders each of its
            // geoms.
            when (layer["geom"]) {
                "point" -> {
                    val sizes = values("size")?.filterNotNull()
                    x.indices.forEach { i ->
                        val v = values("y")?.getOrNull(i) ?: return@forEach
                        val r = sizes?.let { s -> 3 + 9 * ((values("size")!![i] ?: 0.0) - s.min()) / maxOf(1e-9, s.max() - s.min()) } ?: 3.0
                        g.fillOval((px(x[i]!!) - r).toInt(), (py(v) - r).toInt(), (2 * r).toInt(), (2 * r).toInt())
                    }
                }
                "line", "step" -> {
                    val path = Path2D.Double()
                    points("y").forEachIndexed { i, (px, py) ->
                        if (i == 0) path.moveTo(px, py) else { if (layer["geom"] == "step") path.lineTo(px, path.currentPoint.y); path.lineTo(px, py) }
                    }
                    g.draw(path)
                }
                "area", "ribbon" -> {
                    val upper = points(if (layer["geom"] == "area") "y" else "ymax")
                    val lower = if (layer["geom"] == "area") upper.map { it.first to py(maxOf(0.0, yMin)) } else points("ymin")
                    val path = Path2D.Double()
                    (upper + lower.reversed()).forEachIndexed { i, (px, py) -> if (i == 0) path.moveTo(px, py) else path.lineTo(px, py) }
                    path.closePath()
                    g.color = Color(stroke.red, stroke.green, stroke.blue, 120); g.fill(path)
                    g.color = stroke; g.draw(path)
                }
                "bar", "histogram" -> {
                    g.color = color(layer["fill"], stroke)
                    x.indices.forEach { i ->
                        val v = values("y")?.getOrNull(i) ?: return@forEach
                        val key = x[i].toString()
                        val count = barsTotal[key] ?: 1
                        val slot = barsAt.merge(key, 1, Int::plus)!! - 1
                        val width = (if (discrete) band else (right - left) / maxOf(1.0, xs.size.toDouble())) * 0.8 / count
                        val x0 = px(x[i]!!) - width * count / 2 + slot * width
                        val (y0, y1) = listOf(py(v), py(maxOf(0.0, yMin))).sorted()
                        g.fillRect(x0.toInt(), y0.toInt(), maxOf(1, width.toInt() - 1), maxOf(1, (y1 - y0).toInt()))
                    }
                }
                "boxplot" -> x.indices.forEach { i ->
                    val center = px(x[i] ?: return@forEach)
                    // No median line is drawn here; the library's boxplot marks the middle value
                    // across the box.
                    val half = (if (discrete) band else 20.0) * 0.3
                    val (low, high) = listOf(values("ymin"), values("ymax")).map { it?.getOrNull(i) }
                    if (low != null && high != null) g.drawLine(center.toInt(), py(low).toInt(), center.toInt(), py(high).toInt())
                    val box = listOfNotNull(values("lower")?.getOrNull(i), values("upper")?.getOrNull(i)).map(::py).sorted()
                    if (box.size == 2) {
                        g.color = Color(stroke.red, stroke.green, stroke.blue, 120)
                        g.fillRect((center - half).toInt(), box[0].toInt(), (2 * half).toInt(), maxOf(1, (box[1] - box[0]).toInt()))
                        g.color = stroke
                        g.drawRect((center - half).toInt(), box[0].toInt(), (2 * half).toInt(), maxOf(1, (box[1] - box[0]).toInt()))
                    }
                }
            }
        }
    }

    /** Round axis limits and step for values between min and max, e.g. 3..97 gives 0, 100, 20. */
    private fun ticks(min: Double, max: Double): Triple<Double, Double, Double> {
        val span = if (max - min < 1e-9) maxOf(1.0, abs(max)) else max - min
        val raw = span / 5
        val magnitude = 10.0.pow(floor(log10(raw)))
        val step = listOf(1.0, 2.0, 5.0, 10.0).map { it * magnitude }.first { it >= raw }
        val low = floor(min / step) * step
        return Triple(low, maxOf(ceil(max / step) * step, low + step), step)
    }

    private fun format(value: Double): String =
        if (abs(value - Math.round(value)) < 1e-9) Math.round(value).toString() else "%.2f".format(value).trimEnd('0').trimEnd('.')
}
