/*
 * Installs a release block on the holder that hands its split pane to the callback, and passing
 * null clears the block.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SplitPaneReleaseSetter : (SwingNodeHolder<out JSplitPane>, ((JSplitPane) -> Unit)?) -> Unit by { holder, release ->
    holder.releaseBlock = release?.let { SplitPaneReleaseBlock(it, holder) }
}
