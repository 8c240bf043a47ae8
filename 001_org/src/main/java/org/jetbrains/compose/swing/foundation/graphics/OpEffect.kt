/*
 * Wraps one fixed BufferedImageOp as a RenderEffect, ignoring scale; equal ops give equal effects
 * and hashes.
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.image.BufferedImageOp

internal class OpEffect(private val op: BufferedImageOp) : RenderEffect {
  override fun createOp(scale: Double) = op

  override fun equals(other: Any?): Boolean = other is OpEffect && op == other.op

  override fun hashCode() = op.hashCode()

  override fun toString() = "RenderEffect($op)"
}
