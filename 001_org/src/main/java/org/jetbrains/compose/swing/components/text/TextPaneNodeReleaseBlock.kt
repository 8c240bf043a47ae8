/*
 * Calls the release callback with the holder's JTextPane, read when the block runs rather than
 * when the block is built.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TextPaneNodeReleaseBlock(
    private val release: (JTextPane) -> Unit,
    private val holder: SwingNodeHolder<out JTextPane>
) : () -> Unit {
    override fun invoke() {
        release(holder.component)
    }
}
