/*
 * Stores the given child placement on a radio button node's holder, replacing any earlier value
 * while leaving the button itself untouched.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JRadioButton
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object RadioButtonSwingNodeChildPlacementSetter : (SwingNodeHolder<out JRadioButton>, ChildPlacement) -> Unit {
  override fun invoke(holder: SwingNodeHolder<out JRadioButton>, childPlacement: ChildPlacement) {
    holder.childPlacement = childPlacement
  }
}
