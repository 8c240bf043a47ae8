/*
 * Stateless setter that stores the given child placement on a table's holder; being an object, one
 * instance serves every table node.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TableNodeSetChildPlacement : (SwingNodeHolder<out JTable>, ChildPlacement) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out JTable>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
