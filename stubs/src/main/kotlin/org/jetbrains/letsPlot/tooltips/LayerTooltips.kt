// Stand-in for the plotting library's tooltip lines of a layer.
package org.jetbrains.letsPlot.tooltips

import org.jetbrains.letsPlot.intern.Options

class TooltipOptions : Options {
    val lines: MutableList<String> = mutableListOf()

    fun line(value: String): TooltipOptions = apply { lines += value }

    override fun toSpec(): Any = mapOf("lines" to lines.toList())
}

fun layerTooltips(): TooltipOptions = TooltipOptions()
