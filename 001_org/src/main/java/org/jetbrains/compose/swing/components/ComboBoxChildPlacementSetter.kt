/*
 * Stores a ChildPlacement on a SwingNodeHolder through one shared function object, replacing
 * whatever placement the holder had before.
 */
package org.jetbrains.compose.swing.components

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

public object ComboBoxChildPlacementSetter : Function2<SwingNodeHolder<*>, ChildPlacement, Unit> {
  public override fun invoke(holder: SwingNodeHolder<*>, placement: ChildPlacement) {
    holder.childPlacement = placement
  }
}
