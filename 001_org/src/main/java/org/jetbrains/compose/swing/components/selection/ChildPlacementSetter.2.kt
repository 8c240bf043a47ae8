package org.jetbrains.compose.swing.components.selection

import javax.swing.JTree
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Stateless object forwarding the placement to the holder, so one instance serves every tree
 * holder.
 */
object ChildPlacementSetter : Function2<SwingNodeHolder<out JTree>, ChildPlacement, Unit> {
    override fun invoke(holder: SwingNodeHolder<out JTree>, placement: ChildPlacement) =
        holder.setChildPlacement(placement)
}
