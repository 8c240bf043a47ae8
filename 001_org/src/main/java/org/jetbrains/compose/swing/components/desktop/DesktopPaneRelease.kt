/*
 * Sets the release block on a desktop pane holder from an optional callback.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JDesktopPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object DesktopPaneRelease :
    Function2<SwingNodeHolder<out JDesktopPane>, ((JDesktopPane) -> Unit)?, Unit> {
    override fun invoke(holder: SwingNodeHolder<out JDesktopPane>, release: ((JDesktopPane) -> Unit)?) {
        // Null clears the block; the wrapper keeps the holder and reads its component only when
        // release runs.
        holder.releaseBlock = release?.let { DesktopPaneReleaseBlock(it, holder) }
    }
}
