/*
 * Stores a release callback on the holder as a no-argument block that passes the held component
 * in, or clears it when null.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TableNodeSetRelease : (SwingNodeHolder<out JTable>, ((JTable) -> Unit)?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out JTable>, release: ((JTable) -> Unit)?) {
        holder.releaseBlock = release?.let { r -> { r(holder.component) } }
    }
}
