/*
 * Stores a child placement on a password field's node holder, as a singleton function object that
 * takes the holder and the placement.
 */
package org.jetbrains.compose.swing.components.text

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object PasswordFieldChildPlacementSetter : Function2<SwingNodeHolder<out DefaultMaskPasswordField>, ChildPlacement, Unit> {
    override fun invoke(holder: SwingNodeHolder<out DefaultMaskPasswordField>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
