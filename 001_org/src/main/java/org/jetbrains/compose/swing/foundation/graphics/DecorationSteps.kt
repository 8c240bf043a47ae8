/*
 * Helpers over decorators: an attachment check, a point hit test that descends through boxed steps
 * in each box's local coordinates, and a test for painting beyond the outsets.
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Insets
import java.awt.Rectangle
import java.awt.geom.Rectangle2D
import kotlin.math.floor
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Only modifier nodes can be detached; every other decorator counts as attached.
 */
internal fun Decorator.isAttached(): Boolean {
    return this !is SwingModifier.Node || isAttached
}

internal fun Decorator.paintsContentAt(pixel: Rectangle2D.Double, x: Double, y: Double, width: Int, height: Int): Boolean {
    if (this is BoxedStep) {
        // The point moves into box coordinates, e.g. (10,5) in a box at (4,2) becomes (6,3).
        decorationLayoutBounds(width, height).let { box ->
            return decorator.paintsContentAt(pixel, x - box.x, y - box.y, box.width, box.height)
        }
    } else {
        // Reuses the caller's rect as the pixel cell under the point, e.g. (2.7,3.1) gives
        // (2,3,1,1).
        pixel.setRect(floor(x), floor(y), 1.0, 1.0)
        return paintBounds(pixel, width, height).contains(x, y)
    }
}

val NoPaintOutsets = Insets(0, 0, 0, 0)

// True when the painted area reaches beyond the space reserved by the outsets.
internal fun DecorationSteps.movesContent(
    width: Int,
    height: Int,
    paintedBounds: Rectangle? = null,
): Boolean {
    if (!needsPaintBounds(width, height)) return false

    // Without given bounds, the component rect is grown in place; e.g. x = -5 against a left
    // outset of 3 moves content.
    return with(paintedBounds ?: Rectangle(0, 0, width, height).also { bounds ->
        growToPaintBounds(bounds, width, height)
    }) {
        -x > outsets.left || -y > outsets.top ||
        x + this.width - width > outsets.right ||
        y + this.height - height > outsets.bottom
    }
}
