/*
 * Translate, rotate, scale and clip operations for a drawing scope, taking float coordinates in
 * the current user space.
 */
package org.jetbrains.compose.swing.foundation.graphics.drawscope

import java.awt.Shape

@DrawScopeMarker
interface DrawTransform {
    fun translate(dx: Float, dy: Float)
    fun rotate(degrees: Float, px: Float, py: Float)
    fun scale(scaleX: Float, scaleY: Float, px: Float, py: Float)

    fun clipRect(x: Float, y: Float, width: Float, height: Float)
    fun clipPath(shape: Shape)
}
