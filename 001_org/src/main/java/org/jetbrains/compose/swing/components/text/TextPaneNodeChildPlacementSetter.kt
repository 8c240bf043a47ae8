/*
 * Stores the given child placement on a JTextPane node holder, doing the same assignment as
 * TextPaneChildPlacementSetter and making no change to the pane.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextPane

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TextPaneNodeChildPlacementSetter :
    ((SwingNodeHolder<out JTextPane>, ChildPlacement) -> Unit) {
    override fun invoke(
        holder: SwingNodeHolder<out JTextPane>,
        placement: ChildPlacement
    ) {
        holder.childPlacement = placement
    }
}
