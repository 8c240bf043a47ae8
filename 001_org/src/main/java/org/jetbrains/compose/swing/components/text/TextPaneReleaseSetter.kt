/*
 * Assigns the holder's release block from an optional callback: a callback is wrapped in a
 * TextPaneReleaseBlock for this holder, while null leaves no block set.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TextPaneReleaseSetter :
    ((SwingNodeHolder<out JTextPane>, ((JTextPane) -> Unit)?) -> Unit) {
    override fun invoke(
        holder: SwingNodeHolder<out JTextPane>,
        release: ((JTextPane) -> Unit)?
    ) {
        holder.releaseBlock = release?.run {
            TextPaneReleaseBlock(
                release = release,
                holder = holder
            )
        }
    }
}
