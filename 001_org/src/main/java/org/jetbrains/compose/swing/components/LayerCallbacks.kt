/*
 * Bundles three mouse callbacks and defines equality as reference identity of each one. Two
 * instances are equal only when they wrap the very same function objects, even if the lambdas
 * behave alike.
 */
package org.jetbrains.compose.swing.components

import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent

/**
 * Not a data class on purpose, the `==` should complete _only_ when the callbacks are identical.
 */
internal class LayerCallbacks(
    val onMouseEvent: (MouseEvent) -> Unit,
    val onMouseMotionEvent: (MouseEvent) -> Unit,
    val onMouseWheelEvent: (MouseWheelEvent) -> Unit,
) {
    override fun equals(other: Any?): Boolean =
        other is LayerCallbacks &&
                this.onMouseEvent === other.onMouseEvent &&
                this.onMouseMotionEvent === other.onMouseMotionEvent &&
                this.onMouseWheelEvent === other.onMouseWheelEvent

    override fun hashCode(): Int {
        // Uses identityHashCode to match the === checks in equals, so instances that are equal
        // always hash alike.
        var result = System.identityHashCode(onMouseEvent)
        result = 31 * result + System.identityHashCode(onMouseMotionEvent)
        result = 31 * result + System.identityHashCode(onMouseWheelEvent)
        return result
    }
}
