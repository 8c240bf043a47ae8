/*
 * Converts Point, Dimension and Color to and from animation vectors, rounding back to ints. It
 * also gives the 1×1 thresholds at which point and size animations count as at rest.
 */
package org.jetbrains.compose.swing.animation

import java.awt.Color
import java.awt.Dimension
import java.awt.Point
import kotlin.math.roundToInt
import org.jetbrains.compose.swing.animation.core.AnimationVector2D
import org.jetbrains.compose.swing.animation.core.AnimationVector4D
import org.jetbrains.compose.swing.animation.core.TwoWayConverter

internal val PointToVector = TwoWayConverter<Point, AnimationVector2D>(
    { AnimationVector2D(it.x.toFloat(), it.y.toFloat()) },
    { Point(it.v1.roundToInt(), it.v2.roundToInt()) },
)

/**
 * Negative values, which a spring may overshoot to, become 0: -2.6 rounds to -3 and is raised to
 * 0.
 */
internal val DimensionToVector = TwoWayConverter<Dimension, AnimationVector2D>(
    { AnimationVector2D(it.width.toFloat(), it.height.toFloat()) },
    { Dimension(it.v1.roundToInt().coerceAtLeast(0), it.v2.roundToInt().coerceAtLeast(0)) },
)

/** Alpha, red, green and blue from 0 to 1. */
internal val colorToVector = TwoWayConverter<Color, AnimationVector4D>(
    { AnimationVector4D(it.alpha / 255f, it.red / 255f, it.green / 255f, it.blue / 255f) },
    {
        // Each channel is clamped to 0..1 and scaled: 0.5 gives 127.5, which rounds to 128.
        fun channel(v: Float) = (v.coerceIn(0f, 1f) * 255).roundToInt()
        // v1 holds alpha, so it goes last to Color's red, green, blue, alpha constructor.
        Color(channel(it.v2), channel(it.v3), channel(it.v4), channel(it.v1))
    },
)

/** A point animation is at rest within a pixel. */
internal fun pointVisibilityThreshold() = Point(1, 1)

internal fun dimensionVisibilityThreshold() = Dimension(1, 1)
