/*
 * A radial gradient brush centered on the area, reaching half its shorter side, caching the paint
 * for the last size.
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Color
import java.awt.Paint
import java.awt.RadialGradientPaint
import java.awt.geom.Point2D

internal data class RadialGradient(private val stops: List<Pair<Float, Color>>) : Brush {
  private val arrays = Stops(stops)

  private var resolved: Resolved? = null

  override fun paint(width: Int, height: Int): Paint {
    val resolved = resolved
    // Any change in width or height builds and caches a new paint.
    if (resolved?.width == width && resolved.height == height) return resolved.paint

    // For 100x60 the radius is 30; for a zero width it is 0.
    val radius = minOf(width, height) / 2f
    // A gradient needs at least two colors and a positive radius; otherwise the last color is used.
    val paint: Paint = if (arrays.colors.size >= 2 && radius > 0f) {
      RadialGradientPaint(
        Point2D.Float(width / 2f, height / 2f),
        radius,
        arrays.fractions,
        arrays.colors,
      )
    } else {
      arrays.colors.last()
    }
    this.resolved = Resolved(width, height, paint)
    return paint
  }
}
