// Stand-in for the host's painting helpers: antialiasing on a graphics, restored afterwards.
package com.intellij.util.ui

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints

object GraphicsUtil {
    class GraphicsConfig(private val g: Graphics2D, private val old: Any?) {
        fun restore() = g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, old ?: RenderingHints.VALUE_ANTIALIAS_DEFAULT)
    }

    @JvmStatic
    fun setupAAPainting(g: Graphics): GraphicsConfig {
        val g2 = g as Graphics2D
        val config = GraphicsConfig(g2, g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING))
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        return config
    }
}
