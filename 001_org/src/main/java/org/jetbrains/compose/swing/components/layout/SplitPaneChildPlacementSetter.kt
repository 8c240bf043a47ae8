/*
 * Stores the child placement chosen for a split pane on its node holder, without touching the
 * JSplitPane itself.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SplitPaneChildPlacementSetter :
    (SwingNodeHolder<out JSplitPane>, ChildPlacement) -> Unit by { holder, placement ->
        holder.childPlacement = placement
    }
