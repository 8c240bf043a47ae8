package org.jetbrains.compose.swing.components.layout

/** Imperative access to a scrollable container (scroll to coordinates). */
public interface ScrollScope {
    /**
     * Coordinates are passed straight to the scroll state, unchecked here.
     */
    public fun scrollTo(x: Int, y: Int)
}
