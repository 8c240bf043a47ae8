/*
 * Runs a caller's release callback on the holder's split pane, reading the component from the
 * holder when invoked rather than when the block is built.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SplitPaneReleaseBlock(
    private val release: (JSplitPane) -> Unit,
    private val holder: SwingNodeHolder<out JSplitPane>
) : () -> Unit {
    override fun invoke() {
        releaseComponent()
    }

    private fun releaseComponent() {
        release.invoke(holder.component)
    }
}
