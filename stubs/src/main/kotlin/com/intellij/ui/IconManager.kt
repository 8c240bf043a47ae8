// Stand-in for the host IDE's icon manager: loads the SVG resource at the given path through the
// given class loader and renders it with jsvg.
package com.intellij.ui

import com.github.weisj.jsvg.SVGDocument
import com.github.weisj.jsvg.parser.SVGLoader
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.Icon

class IconManager private constructor() {
    /**
     * The cache key and flags are unused, so each call parses the file again where the IDE caches
     * the icon.
     */
    fun loadRasterizedIcon(path: String, classLoader: ClassLoader, cacheKey: Int, flags: Int): Icon {
        val url = classLoader.getResource(path.removePrefix("/")) ?: error("icon not found: $path")
        val document = SVGLoader().load(url) ?: error("icon is not an SVG image: $path")
        return SvgIcon(document)
    }

    private class SvgIcon(private val document: SVGDocument) : Icon {
        override fun getIconWidth(): Int = document.size().width.toInt()
        override fun getIconHeight(): Int = document.size().height.toInt()
        override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
            val g2 = g.create() as Graphics2D
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
                g2.translate(x, y)
                document.render(c as? javax.swing.JComponent, g2)
            } finally {
                g2.dispose()
            }
        }
    }

    companion object {
        private val instance = IconManager()

        @JvmStatic
        fun getInstance(): IconManager = instance
    }
}
