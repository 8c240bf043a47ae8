/*
 * Stores a toolbar node's child placement on its holder, replacing any earlier value.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JToolBar
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Holds no state, so one shared instance is enough.
 */
internal object ToolBarChildPlacementSetter : Function2<SwingNodeHolder<out JToolBar>, ChildPlacement, Unit> {
    override fun invoke(holder: SwingNodeHolder<out JToolBar>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
