// Stand-in for the host IDE's UI constants: theme colours the code reads (light theme), borders,
// sizes and insets (unscaled).
package com.intellij.util.ui

import java.awt.Color
import java.awt.Dimension
import javax.swing.BorderFactory
import javax.swing.border.Border

object JBUI {
    @JvmStatic
    fun size(width: Int, height: Int) = Dimension(width, height)

    @JvmStatic
    fun insets(all: Int) = JBInsets(all, all, all, all)

    /**
     * Empty borders here are unscaled; the host scales their widths by the UI scale.
     */
    object Borders {
        @JvmStatic
        fun empty(): Border = empty(0)

        @JvmStatic
        fun empty(all: Int): Border = BorderFactory.createEmptyBorder(all, all, all, all)

        @JvmStatic
        fun empty(top: Int, left: Int, bottom: Int, right: Int): Border = BorderFactory.createEmptyBorder(top, left, bottom, right)
    }

    object CurrentTheme {
        object CustomFrameDecorations {
            @JvmStatic
            fun separatorForeground(): Color = Color(0xEBECF0)
        }

        object Label {
            @JvmStatic
            fun disabledForeground(): Color = Color(0x8C8C8C)
        }
    }
}
