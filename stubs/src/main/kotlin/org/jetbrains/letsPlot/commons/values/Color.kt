// Stand-in for the plotting library's colour value.
package org.jetbrains.letsPlot.commons.values

import org.jetbrains.letsPlot.intern.Options

class Color(val red: Int, val green: Int, val blue: Int, val alpha: Int = 255) : Options {
    override fun toSpec(): Any = "rgba($red,$green,$blue,${alpha / 255.0})"

    companion object {
        val TRANSPARENT: Color = Color(0, 0, 0, 0)
    }
}
