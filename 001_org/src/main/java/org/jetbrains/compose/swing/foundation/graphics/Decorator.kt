/*
 * Decorators paint around a content callback; by default they are opaque, have zero outsets, and
 * join content and component bounds before growing them.
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.Shape

interface Decorator {
    fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit)

    val outsets: Insets get() = NoPaintOutsets

    // Bounds of the content and the component area, grown by the outsets.
    fun paintBounds(
        content: Shape,
        width: Int,
        height: Int,
    ): Shape = Rectangle(0, 0, width, height).also { bounds ->
        bounds.add(content.bounds)
    }.outsetBy(outsets)

    /**
     * Returning false lets movesContent answer false without computing bounds.
     */
    fun needsPaintBounds(width: Int, height: Int): Boolean = true

    val isOpaque: Boolean get() = true
}
