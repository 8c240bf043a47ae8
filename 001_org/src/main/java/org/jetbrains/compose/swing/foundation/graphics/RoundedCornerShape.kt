package org.jetbrains.compose.swing.foundation.graphics

/**
 * A rectangle whose corners are rounded with the radius [size] in pixels, limited to half of the
 * shorter side. The same radius is used for every corner.
 */
class RoundedCornerShape(
  val size: Float,
) : Shape {
  init {
    require(size >= 0f) {
      "A corner radius can't be negative, but was $size."
    }
  }

  override fun outline(width: Int, height: Int): java.awt.Shape {
    // A radius of 20 in a 30 by 10 area is limited to 5.
    return roundedRectangle(width, height, size.coerceAtMost(minOf(width, height) / 2f))
  }

  override fun equals(other: Any?): Boolean = other is RoundedCornerShape &&
    size.toRawBits() == other.size.toRawBits()

  override fun hashCode() = size.hashCode()

  override fun toString(): String = "RoundedCornerShape(size=$size)"
}
