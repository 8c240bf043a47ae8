/*
 * Assigns the given ChildPlacement to the receiving holder's childPlacement property, called with
 * the holder as receiver.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.Box
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

val EmptySpaceSetChildPlacement: SwingNodeHolder<out Box.Filler>.(ChildPlacement) -> Unit = { placement ->
    childPlacement = placement
}
