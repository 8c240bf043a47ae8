/*
 * Transparent glass pane that claims a point only when a visible child lies under it, it has mouse
 * listeners, or a cursor is set.
 */
package org.jetbrains.compose.swing.components

import java.awt.BorderLayout
import java.awt.Point
import javax.swing.JPanel
import javax.swing.SwingUtilities

internal class LayerGlassPane : JPanel(BorderLayout()) {
    init {
        isOpaque = false
    }

    override fun contains(x: Int, y: Int): Boolean {
        if (!super.contains(x, y)) return false

        // Converts the point into each child's own coordinates before asking that child for a hit.
        val hitsChild = components.any { child ->
            child.isVisible &&
                child.contains(SwingUtilities.convertPoint(this, Point(x, y), child))
        }
        return hitsChild ||
            mouseListeners.isNotEmpty() ||
            mouseMotionListeners.isNotEmpty() ||
            mouseWheelListeners.isNotEmpty() ||
            isCursorSet
    }
}
