/*
 * Adapts a release callback to a no-argument block that passes the holder's current desktop pane
 * when run.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JDesktopPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class DesktopPaneReleaseBlock(
    private val release: (JDesktopPane) -> Unit,
    private val holder: SwingNodeHolder<out JDesktopPane>,
) : () -> Unit {
    override fun invoke() {
        release.invoke(holder.component)
    }
}
