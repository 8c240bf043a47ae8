package org.jetbrains.compose.swing.foundation.graphics

/**
 * A geometric outline sized to a given width and height.
 */
interface Shape {
    /**
     * Builds the outline of this shape for the given width and height.
     */
    fun outline(width: Int, height: Int): java.awt.Shape

    companion object {
        /**
         * Wraps an already built outline; the result ignores the width and height passed to
         * outline.
         */
        fun of(shape: java.awt.Shape): Shape = FixedShape(shape)
    }
}
