// Stand-in for the plotting library's layer options: sampling and position.
package org.jetbrains.letsPlot.intern.layer

import org.jetbrains.letsPlot.intern.Options
import org.jetbrains.letsPlot.intern.PosKind

class SamplingOptions(val name: String, val n: Int? = null) : Options {
    override fun toSpec(): Any = if (n == null) name else mapOf("name" to name, "n" to n)
}

class PosOptions(val kind: PosKind) : Options {
    override fun toSpec(): Any = kind.name.lowercase()
}
