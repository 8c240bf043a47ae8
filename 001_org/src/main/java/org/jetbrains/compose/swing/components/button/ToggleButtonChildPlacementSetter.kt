/*
 * Stores a child placement on a toggle button's node holder, as a function object that overwrites
 * whatever placement the holder had before.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JToggleButton
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ToggleButtonChildPlacementSetter : (SwingNodeHolder<out JToggleButton>, ChildPlacement) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out JToggleButton>, child: ChildPlacement) {
        holder.childPlacement = child
    }
}
