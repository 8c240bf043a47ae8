/*
 * Stores a tabbed-pane node's child placement on its holder, replacing any earlier value.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JTabbedPane
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Holds no state, so one instance can serve every tabbed-pane node.
 */
internal object TabbedPaneChildPlacementSetter : Function2<SwingNodeHolder<out JTabbedPane>, ChildPlacement, Unit> {
    override fun invoke(holder: SwingNodeHolder<out JTabbedPane>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
