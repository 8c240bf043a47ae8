/*
 * Sets or clears the holder's release block for a rendered pane: a non-null callback is wrapped in
 * a RenderedPaneReleaseBlock tied to this holder, and null removes it.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JEditorPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object RenderedPaneReleaseSetter :
    ((SwingNodeHolder<out JEditorPane>, ((JEditorPane) -> Unit)?) -> Unit) {
    override fun invoke(
        holder: SwingNodeHolder<out JEditorPane>,
        release: ((JEditorPane) -> Unit)?
    ) {
        holder.releaseBlock = release?.run {
            RenderedPaneReleaseBlock(
                release = release,
                holder = holder
            )
        }
    }
}
