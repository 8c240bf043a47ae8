/*
 * Paints the palette as side-by-side vertical stripes of equal width, with the last stripe also
 * taking the leftover pixels. An empty palette paints only the default background.
 */
package com.intellij.charts.style

import java.awt.Graphics
import javax.swing.JPanel

class PalettePanel: JPanel() {
    var palette: List<ChartsJBColor> = emptyList()

    override fun paintComponent(g: Graphics) {
        if (palette.isEmpty()) {
            super.paintComponent(g)
            return
        }
        val singleWidth = width / palette.size
        var pos = 0
        palette.forEachIndexed { i, color ->
            g.color = color.color
            // With a width of 100 and three colors, the stripes are 33, 33 and 34 pixels wide.
            g.fillRect(pos, 0, if (i == palette.size - 1) width - pos else singleWidth, height)
            pos += singleWidth
        }
    }
}
