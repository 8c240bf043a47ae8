/*
 * Setter that stores a layout placement on the node holder as its childPlacement.
 */
package org.jetbrains.compose.swing.components

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal val LayerNodeChildPlacementSetter = fun SwingNodeHolder<*>.(placement: ChildPlacement) {
    childPlacement = placement
}
