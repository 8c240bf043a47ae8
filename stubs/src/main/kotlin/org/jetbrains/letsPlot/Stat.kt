// Stand-in for the plotting library's statistics: identity draws the values as given.
package org.jetbrains.letsPlot

import org.jetbrains.letsPlot.intern.Options

class StatOptions(val kind: String) : Options {
    override fun toSpec(): Any = kind
}

object Stat {
    val identity: StatOptions = StatOptions("identity")
}
