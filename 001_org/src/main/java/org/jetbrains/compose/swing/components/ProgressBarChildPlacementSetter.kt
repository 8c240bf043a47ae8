/*
 * Stores the given child placement on the holder and leaves the progress bar untouched, so one
 * shared object serves every holder.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object ProgressBarChildPlacementSetter : (SwingNodeHolder<out JProgressBar>, ChildPlacement) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out JProgressBar>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
