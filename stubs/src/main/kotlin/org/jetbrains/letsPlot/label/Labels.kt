// Stand-in for the plotting library's axis labels.
package org.jetbrains.letsPlot.label

import org.jetbrains.letsPlot.intern.Feature

class AxisLabel(val axis: String, val text: String) : Feature() {
    override fun toSpec(): Map<String, Any?> = mapOf("${axis}lab" to text)
}

fun ylab(text: String): Feature = AxisLabel("y", text)
