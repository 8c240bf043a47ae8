// Stand-in for the host IDE's UI constants: sizes, borders and theme colours the code reads (light theme, scale 1).
package com.intellij.util.ui

import java.awt.Color
import java.awt.Dimension
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

object JBUI {
    @JvmStatic
    fun size(width: Int, height: Int): Dimension = Dimension(width, height)

    object Borders {
        @JvmStatic
        fun empty(top: Int, left: Int, bottom: Int, right: Int): Border = EmptyBorder(top, left, bottom, right)
    }

    object CurrentTheme {
        object CustomFrameDecorations {
            @JvmStatic
            fun separatorForeground(): Color = Color(0xEBECF0)
        }
    }
}
