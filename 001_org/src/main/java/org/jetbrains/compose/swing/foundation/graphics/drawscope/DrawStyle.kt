/*
 * Describes how a shape is painted: either filled, or outlined with a wrapped java.awt.Stroke. The
 * Stroke variant can take any AWT stroke, or build a BasicStroke from width, cap, join, miter
 * limit and dash settings. Its equality and hash code come from the wrapped stroke.
 */
package org.jetbrains.compose.swing.foundation.graphics.drawscope

import androidx.compose.runtime.internal.StabilityInferred
import java.awt.BasicStroke

private const val DEFAULT_MITER_LIMIT = 4f

sealed interface DrawStyle {

    data object Fill : DrawStyle

    @StabilityInferred(parameters = 0)
    class Stroke(val stroke: java.awt.Stroke) : DrawStyle {

        constructor(
            width: Float = 0f,
            cap: Int = BasicStroke.CAP_BUTT,
            join: Int = BasicStroke.JOIN_MITER,
            miterLimit: Float = DEFAULT_MITER_LIMIT,
            dash: FloatArray? = null,
            dashPhase: Float = 0f,
        ) : this(
            BasicStroke(
                width,
                cap,
                join,
                miterLimit,
                dash,
                dashPhase,
            )
        )

        /**
         * Two Strokes built from equal BasicStroke settings compare equal, because
         * BasicStroke.equals compares its attributes.
         */
        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is Stroke -> false
            else -> stroke == other.stroke
        }

        override fun hashCode(): Int = stroke.hashCode()

        override fun toString(): String {
            return "Stroke(stroke=$stroke)"
        }
    }

    companion object {

        /**
         * Zero width, butt caps, miter joins, limit 4, solid line.
         */
        val DefaultStroke: Stroke = Stroke()
    }
}
