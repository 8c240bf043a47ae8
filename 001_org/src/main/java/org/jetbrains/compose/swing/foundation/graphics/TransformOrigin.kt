package org.jetbrains.compose.swing.foundation.graphics

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import java.awt.geom.AffineTransform
import java.awt.geom.Rectangle2D

/**
 * A fixed point within a content's bounds around which a transformation is applied.
 * The transform origin is defined as a pair of two float values, one used to describe a fractional horizontal
 * offset within a contents bounds and the other a vertical offset (each typically between `0` and `1`)
 *
 * To define a transform origin at a 25% offset horizontally and vertically from a content's top left corner,
 * TransformOrigin would be constructed as:
 *
 * ```
 * TransformOrigin(0.25f, 0.25f)
 * ```
 *
 * @param pivotFractionX The horizontal offset of the transform origin in relation its bounds
 * @param pivotFractionY The vertical offset of the transform origin in relation its bounds
 */
@Immutable
public data class TransformOrigin(
    @Stable public val pivotFractionX: Float,
    @Stable public val pivotFractionY: Float,
) {
    /**
     * Builds a rotation by rotationZ degrees and a scale, both around the pivot at the given
     * fractions of box. With box (10, 20, 100, 50) and Center, the pivot is (60, 45).
     */
    public fun createTransform(
        box: Rectangle2D,
        scaleX: Float = 1f,
        scaleY: Float = 1f,
        rotationZ: Float = 0f,
    ): AffineTransform =
        AffineTransform().apply {
            // The pivot is absolute: box.x and box.y are added, so boxes not at the origin still
            // turn around their own point.
            setToScaleAndRotation(
                box.x + pivotFractionX * box.width, // pivotX
                box.y + pivotFractionY * box.height, // pivotY
                scaleX,
                scaleY,
                rotationZ,
            )
        }

    public companion object {
        /**
         * A [TransformOrigin] with [pivotFractionX] and [pivotFractionY] set to 0.5 which is the center of the
         * content.
         */
        public val Center: TransformOrigin = TransformOrigin(0.5f, 0.5f)
    }
}

/**
 * Sets this to a rotation by [rotationZ] degrees and a scale by [scaleX] and [scaleY], both around ([pivotX], [pivotY]).
 */
public fun AffineTransform.setToScaleAndRotation(
    pivotX: Double,
    pivotY: Double,
    scaleX: Float,
    scaleY: Float,
    rotationZ: Float,
) {
    // Order matters: points are first moved so the pivot is at the origin, scaled, then rotated,
    // then moved back. So the pivot stays fixed and the scale follows the rotated axes.
    setToTranslation(pivotX, pivotY)
    rotate(Math.toRadians(rotationZ.toDouble()))
    scale(scaleX.toDouble(), scaleY.toDouble())
    // Without this step the scale and rotation would turn around (0, 0) and move the pivot away.
    translate(-pivotX, -pivotY)
}
