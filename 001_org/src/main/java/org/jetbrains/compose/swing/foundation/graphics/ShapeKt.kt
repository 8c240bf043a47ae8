@file:JvmName("ShapeKt")

package org.jetbrains.compose.swing.foundation.graphics

import java.awt.geom.RoundRectangle2D

/**
 * A rectangle at the origin with corners rounded by [radius].
 *
 * `java.awt.geom.RoundRectangle2D` takes arc diameters, so the radius is
 * doubled for both the horizontal and vertical arc.
 */
internal fun roundedRectangle(width: Int, height: Int, radius: Float): java.awt.Shape =
    RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(),
                           radius * 2, radius * 2)
