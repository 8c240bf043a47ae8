/*
 * Outlines a rectangle covering the whole area from the origin, through one shared instance.
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.geom.Rectangle2D

object RectangleShape : Shape {
  override fun outline(width: Int, height: Int): java.awt.Shape {
    return Rectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat())
  }

  override fun toString() = "RectangleShape"
}
