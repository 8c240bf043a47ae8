// Stand-in for the host IDE's icon set: each icon is a plain solid square in its own colour.
package com.intellij.icons

import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

object AllIcons {
    object Nodes {
        @JvmField val Variable: Icon = SquareIcon(Color(0x9C, 0x27, 0xB0))
        @JvmField val Lambda: Icon = SquareIcon(Color(0x00, 0x96, 0x88))
    }

    object Xml {
        @JvmField val Css_class: Icon = SquareIcon(Color(0x1E, 0x88, 0xE5))
        @JvmField val Html_id: Icon = SquareIcon(Color(0xF5, 0x7C, 0x00))
    }

    private class SquareIcon(private val color: Color) : Icon {
        override fun getIconWidth() = 16
        override fun getIconHeight() = 16
        override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
            g.color = color
            g.fillRect(x + 2, y + 2, 12, 12)
        }
    }
}
