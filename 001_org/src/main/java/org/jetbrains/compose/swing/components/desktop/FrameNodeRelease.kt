/*
 * Sets the release block on an internal frame holder from an optional callback.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JInternalFrame
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object FrameNodeRelease : Function2<SwingNodeHolder<out JInternalFrame>, ((JInternalFrame) -> Unit)?, Unit> {
    override fun invoke(holder: SwingNodeHolder<out JInternalFrame>, release: ((JInternalFrame) -> Unit)?) {
        // Null clears the block; the wrapper reads the holder's component only when release runs.
        holder.releaseBlock = release?.let { FrameNodeReleaseBlock(release, holder) }
    }
}
