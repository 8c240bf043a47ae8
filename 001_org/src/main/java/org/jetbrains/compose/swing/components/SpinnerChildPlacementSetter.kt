/*
 * Assigns a layout child placement to a spinner's node holder, replacing any earlier one; as a
 * singleton it carries no state of its own.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSpinner
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SpinnerChildPlacementSetter : (SwingNodeHolder<out JSpinner>, ChildPlacement) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out JSpinner>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
