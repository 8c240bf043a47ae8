/*
 * Passes each transform or clip call straight to one Graphics2D. Each call therefore builds on the
 * transform and clip already on that Graphics2D, and the change stays until the caller resets it.
 */
package org.jetbrains.compose.swing.foundation.graphics.drawscope

import androidx.compose.runtime.internal.StabilityInferred
import java.awt.Graphics2D
import java.awt.Shape
import java.awt.geom.Rectangle2D
import kotlin.PublishedApi

@PublishedApi
@StabilityInferred(parameters = 0)
internal class DrawTransformImpl(private val graphics: Graphics2D) : DrawTransform {
    override fun translate(dx: Float, dy: Float) =
        graphics.translate(dx.toDouble(), dy.toDouble())

    /**
     * Degrees are turned into radians, and the rotation turns about (px, py).
     */
    override fun rotate(degrees: Float, px: Float, py: Float) =
        graphics.rotate(Math.toRadians(degrees.toDouble()), px.toDouble(), py.toDouble())

    // Scale around the pivot point (px, py)
    override fun scale(scaleX: Float, scaleY: Float, px: Float, py: Float) {
        // Example: scaling by 2 around (10, 10) leaves (10, 10) in place and moves (11, 10) to
        // (12, 10).
        graphics.translate(px.toDouble(), py.toDouble())
        graphics.scale(scaleX.toDouble(), scaleY.toDouble())
        graphics.translate(-px.toDouble(), -py.toDouble())
    }

    /**
     * Graphics2D.clip intersects with the current clip, so clips can only shrink.
     */
    override fun clipRect(x: Float, y: Float, width: Float, height: Float) =
        graphics.clip(Rectangle2D.Float(x, y, width, height))

    override fun clipPath(shape: Shape) =
        graphics.clip(shape)
}
