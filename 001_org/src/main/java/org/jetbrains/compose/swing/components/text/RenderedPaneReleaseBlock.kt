/*
 * Runs the stored release callback on whichever rendered pane the holder holds at the moment the
 * block is invoked.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JEditorPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class RenderedPaneReleaseBlock(
    private val release: (JEditorPane) -> Unit,
    private val holder: SwingNodeHolder<out JEditorPane>
) : () -> Unit {
    override fun invoke() {
        release(holder.component)
    }
}
