/*
 * Stores a tabbed pane's release block on its holder as a no-argument block, or clears it when
 * none is given.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JTabbedPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TabbedPaneReleaseSetter : Function2<SwingNodeHolder<out JTabbedPane>, (JTabbedPane.() -> Unit)?, Unit> {
    override fun invoke(
        holder: SwingNodeHolder<out JTabbedPane>,
        release: (JTabbedPane.() -> Unit)?,
    ) {
        // holder.component is read when the block runs, not when it is stored.
        holder.releaseBlock = release?.let { block -> { (holder.component as JTabbedPane).block() } }
    }
}
