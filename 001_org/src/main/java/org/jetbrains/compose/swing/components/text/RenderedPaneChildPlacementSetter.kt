/*
 * Records the child placement on the node holder of a rendered JEditorPane, and leaves the Swing
 * component itself untouched.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JEditorPane

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object RenderedPaneChildPlacementSetter :
    ((SwingNodeHolder<out JEditorPane>, ChildPlacement) -> Unit) {
    override fun invoke(
        holder: SwingNodeHolder<out JEditorPane>,
        placement: ChildPlacement
    ) {
        holder.childPlacement = placement
    }
}
