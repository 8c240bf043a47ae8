// Stand-in for the host IDE's theme-aware colour: a light and a dark variant; the stand-in's theme is light.
package com.intellij.ui

import java.awt.Color

/**
 * Fixed at construction; the IDE's JBColor follows theme changes.
 */
open class JBColor(regular: Color, dark: Color) : Color((if (isBright()) regular else dark).rgb, true) {
    constructor(regularRgb: Int, darkRgb: Int) : this(Color(regularRgb), Color(darkRgb))

    companion object {
        @JvmField
        val WHITE: JBColor = JBColor(Color.WHITE, Color.BLACK)

        @JvmField
        val RED: JBColor = JBColor(Color.RED, Color(0xFF6464))

        @JvmStatic
        fun isBright(): Boolean = true
    }
}
