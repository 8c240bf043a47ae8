// Stand-in for the host IDE's icon set: each icon is a plain solid square in its own colour.
package com.intellij.icons

import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

object AllIcons {
    object Actions {
        @JvmField val Close: Icon = SquareIcon(Color(0x75, 0x75, 0x75))
        @JvmField val CloseDarkGrey: Icon = SquareIcon(Color(0x42, 0x42, 0x42))
        @JvmField val CloseHovered: Icon = SquareIcon(Color(0xE5, 0x39, 0x35))
        @JvmField val Copy: Icon = SquareIcon(Color(0x00, 0x89, 0x7B))
        @JvmField val Edit: Icon = SquareIcon(Color(0x3F, 0x51, 0xB5))
    }

    object FileTypes {
        @JvmField val Text: Icon = SquareIcon(Color(0x9E, 0x9E, 0x9E))
    }

    object General {
        @JvmField val Add: Icon = SquareIcon(Color(0x43, 0xA0, 0x47))
        @JvmField val Delete: Icon = SquareIcon(Color(0xC6, 0x28, 0x28))
        @JvmField val Information: Icon = SquareIcon(Color(0x03, 0x9B, 0xE5))
        @JvmField val Remove: Icon = SquareIcon(Color(0xEF, 0x6C, 0x00))
    }

    object Ide {
        object Notification {
            @JvmField val Expand: Icon = SquareIcon(Color(0x60, 0x7D, 0x8B))
        }
    }

    object Nodes {
        @JvmField val Variable: Icon = SquareIcon(Color(0x9C, 0x27, 0xB0))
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
