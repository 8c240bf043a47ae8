/*
 * Records an internal frame node's child placement on its holder, replacing whatever placement was
 * stored before.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JInternalFrame
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object FrameNodeChildPlacement : Function2<SwingNodeHolder<out JInternalFrame>, ChildPlacement, Unit> {
    override fun invoke(holder: SwingNodeHolder<out JInternalFrame>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
