/*
 * Stores a child placement on a text field's node holder. As a singleton object, one instance
 * serves every holder.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object TextFieldChildPlacementSetter : (SwingNodeHolder<out JTextField>, ChildPlacement) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out JTextField>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
