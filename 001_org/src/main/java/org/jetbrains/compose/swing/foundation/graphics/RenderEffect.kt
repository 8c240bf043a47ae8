package org.jetbrains.compose.swing.foundation.graphics

import androidx.compose.runtime.Immutable
import java.awt.Insets
import java.awt.image.BufferedImageOp

/**
 * An effect applied to drawn content, expressed as a [BufferedImageOp] created by [createOp] for
 * a given scale.
 */
@Immutable
interface RenderEffect {
  /**
   * Returns the [BufferedImageOp] for the given [scale] factor.
   *
   * Implementations of this type **should be [equality][equals]-based**.
   */
  fun createOp(scale: Double): BufferedImageOp

  /**
   * How far the effect's output extends beyond its input at the given [scale]; none by default.
   */
  fun outsets(scale: Double): Insets = Insets(0, 0, 0, 0)
}
