// Stand-in for the host IDE's IdeBorderFactory: one-pixel lines on chosen sides, empty borders.
package com.intellij.ui

import java.awt.Color
import java.awt.Insets
import javax.swing.BorderFactory
import javax.swing.border.Border

object IdeBorderFactory {
    /**
     * A fixed light colour here; the host uses its theme's border colour.
     */
    @JvmStatic
    fun createBorder(sides: Int): Border = createBorder(Color(0xD3D5DB), sides)

    @JvmStatic
    fun createBorder(color: Color, sides: Int): Border = BorderFactory.createMatteBorder(
        if (sides and SideBorder.TOP != 0) 1 else 0, if (sides and SideBorder.LEFT != 0) 1 else 0,
        if (sides and SideBorder.BOTTOM != 0) 1 else 0, if (sides and SideBorder.RIGHT != 0) 1 else 0, color)

    @JvmStatic
    fun createEmptyBorder(insets: Insets): Border = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)
}
