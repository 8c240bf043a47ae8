package org.jetbrains.compose.swing.components.desktop

import javax.swing.JDesktopPane
import org.jetbrains.compose.swing.node.SwingNodeUpdater

/**
 * Updater with no effect, so the desktop pane node applies no property changes beyond its
 * children.
 */
internal object DesktopPaneNodeUpdater : Function1<SwingNodeUpdater<JDesktopPane>, Unit> {
    // The desktop pane has no extra updates.
    override fun invoke(updater: SwingNodeUpdater<JDesktopPane>) {
    }
}
