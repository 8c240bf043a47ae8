/*
 * Assigns a placement to the holder's childPlacement, as a two-argument singleton function shaped
 * like a setter.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ChildPlacementSetter : Function2<SwingNodeHolder<*>, ChildPlacement, Unit> {
    override operator fun invoke(swingNodeHolder: SwingNodeHolder<*>, placement: ChildPlacement): Unit {
        swingNodeHolder.childPlacement = placement
    }
}
