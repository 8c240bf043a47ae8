/*
 * Adapts a release callback to a no-argument block that passes the holder's current internal frame
 * when run.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JInternalFrame
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class FrameNodeReleaseBlock(
    private val release: (JInternalFrame) -> Unit,
    private val holder: SwingNodeHolder<out JInternalFrame>,
) : () -> Unit {
    override fun invoke() {
        release.invoke(holder.component)
    }
}
