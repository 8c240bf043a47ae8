/*
 * Stores a toolbar's release block on its holder as a no-argument block, or clears it when none is
 * given.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JToolBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ToolBarReleaseSetter : Function2<SwingNodeHolder<out JToolBar>, (JToolBar.() -> Unit)?, Unit> {
    override fun invoke(
        holder: SwingNodeHolder<out JToolBar>,
        release: (JToolBar.() -> Unit)?,
    ) {
        // The toolbar is fetched from the holder when the block runs.
        holder.releaseBlock = release?.let { block -> { (holder.component as JToolBar).block() } }
    }
}
