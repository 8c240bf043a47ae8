package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Color

/**
 * Fills a rectangle with a single flat color. This is the trivial case
 * for [Brush.paint] — it returns the same color regardless of the target
 * dimensions.
 */
data class SolidColor(private val color: Color) : Brush {
    /**
     * The target size is ignored, so one instance can paint areas of any size.
     */
    override fun paint(width: Int, height: Int): Color = color
}
