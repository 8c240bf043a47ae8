package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Paint

/**
 * Holds a resolved [Paint] together with the [width] and [height] it was resolved for.
 */
internal class Resolved(
  val width: Int,
  val height: Int,
  val paint: Paint,
)
