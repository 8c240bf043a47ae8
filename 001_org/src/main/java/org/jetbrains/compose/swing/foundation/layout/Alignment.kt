/*
 * Alignments turn a content size and a space into the offset of the content within that space.
 * BiasAlignment handles each axis with a bias from -1 to 1 and reflects the horizontal bias for
 * right-to-left orientation. The companion offers the nine two-axis points and the single-axis
 * start, center and end values, all built on it.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.Immutable
import java.awt.ComponentOrientation
import java.awt.Dimension
import java.awt.Point
import kotlin.math.roundToInt

/** Where content of one size goes in a space of another; start and end follow the orientation. */
@Immutable
fun interface Alignment {
    fun align(size: Dimension, space: Dimension, orientation: ComponentOrientation): Point

    /** Along the horizontal axis, start and end following the orientation. */
    fun interface Horizontal {
        /**
         * Returns the x offset of content of the given size within the space.
         */
        fun align(size: Int, space: Int, orientation: ComponentOrientation): Int
    }

    /** Along the vertical axis. */
    fun interface Vertical {
        fun align(size: Int, space: Int): Int
    }

    companion object {
        /**
         * The first bias is horizontal, the second vertical.
         */
        val TopStart: Alignment = BiasAlignment(-1f, -1f)
        val TopCenter: Alignment = BiasAlignment(0f, -1f)
        val TopEnd: Alignment = BiasAlignment(1f, -1f)
        val CenterStart: Alignment = BiasAlignment(-1f, 0f)
        val Center: Alignment = BiasAlignment(0f, 0f)
        val CenterEnd: Alignment = BiasAlignment(1f, 0f)
        val BottomStart: Alignment = BiasAlignment(-1f, 1f)
        val BottomCenter: Alignment = BiasAlignment(0f, 1f)
        val BottomEnd: Alignment = BiasAlignment(1f, 1f)

        val Top: Vertical = BiasAlignment.Vertical(-1f)
        val CenterVertically: Vertical = BiasAlignment.Vertical(0f)
        val Bottom: Vertical = BiasAlignment.Vertical(1f)

        val Start: Horizontal = BiasAlignment.Horizontal(-1f)
        val CenterHorizontally: Horizontal = BiasAlignment.Horizontal(0f)
        val End: Horizontal = BiasAlignment.Horizontal(1f)
    }
}

/** Aligns by a bias from -1 (start, top) over 0 (center) to 1 (end, bottom) on each axis. */
@Immutable
internal data class BiasAlignment(val horizontalBias: Float, val verticalBias: Float) : Alignment {
    /**
     * Each axis is aligned on its own, and the two offsets form the point.
     */
    override fun align(size: Dimension, space: Dimension, orientation: ComponentOrientation): Point = Point(
        Horizontal(horizontalBias).align(size.width, space.width, orientation),
        Vertical(verticalBias).align(size.height, space.height),
    )

    data class Horizontal(val bias: Float) : Alignment.Horizontal {
        // Right-to-left negates the bias, so Start (-1) lands on the right edge and End (1) on the
        // left.
        override fun align(size: Int, space: Int, orientation: ComponentOrientation): Int =
            biased(size, space, if (orientation.isLeftToRight) bias else -bias)
    }

    data class Vertical(val bias: Float) : Alignment.Vertical {
        override fun align(size: Int, space: Int): Int = biased(size, space, bias)
    }
}

/**
 * Gives the free space times (1 + bias) / 2: size 30 in space 100 gives 0 at bias -1, 35 at 0, 70
 * at 1, and 52.5 rounded to 53 at 0.5. Content larger than the space gets a negative offset, for
 * example -10 when 120 is centered in 100.
 */
private fun biased(size: Int, space: Int, bias: Float): Int = ((space - size) / 2f * (1 + bias)).roundToInt()
