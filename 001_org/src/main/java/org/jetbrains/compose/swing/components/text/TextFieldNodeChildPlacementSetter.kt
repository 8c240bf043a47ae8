/*
 * Assigns the given child placement to a text field holder. It is a stateless singleton shared by
 * all holders.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object TextFieldNodeChildPlacementSetter : (SwingNodeHolder<out JTextField>, ChildPlacement) -> Unit {

    override fun invoke(holder: SwingNodeHolder<out JTextField>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
