/*
 * Records a desktop pane node's child placement on its holder; the holder keeps only the latest
 * placement passed in.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JDesktopPane
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object DesktopPaneChildPlacement :
    Function2<SwingNodeHolder<out JDesktopPane>, ChildPlacement, Unit> {
    override fun invoke(holder: SwingNodeHolder<out JDesktopPane>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
