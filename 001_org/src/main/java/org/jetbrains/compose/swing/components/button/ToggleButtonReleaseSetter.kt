package org.jetbrains.compose.swing.components.button

import javax.swing.JToggleButton
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ToggleButtonReleaseSetter : (SwingNodeHolder<out JToggleButton>, ((JToggleButton) -> Unit)?) -> Unit {
    /**
     * A null callback clears the release block; otherwise the block captures this holder and
     * passes its component.
     */
    override fun invoke(holder: SwingNodeHolder<out JToggleButton>, new: ((JToggleButton) -> Unit)?) {
        // The release block hands the held component to the release callback
        holder.releaseBlock = new?.let { c -> {
                c(holder.component) } }
    }
}
