package org.jetbrains.compose.swing.components.text

import javax.swing.JTextPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Wraps the release callback so it reaches the holder's component; a null callback clears any
 * release block set before.
 */
internal object TextPaneReleaseSetter : ((SwingNodeHolder<out JTextPane>, ((JTextPane) -> Unit)?) -> Unit) {
    override fun invoke(holder: SwingNodeHolder<out JTextPane>, value: ((JTextPane) -> Unit)?) {
        holder.releaseBlock = value?.let {
            TextPaneReleaseBlock(it, holder)
        }
    }
}
