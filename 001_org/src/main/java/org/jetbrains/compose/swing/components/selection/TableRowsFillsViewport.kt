/*
 * Setter that sets fillsViewportHeight on a held JTable from an untyped value; a non-Boolean value
 * or non-JTable component makes a cast throw.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TableRowsFillsViewport : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        val fills = value as Boolean
        (holder.component as JTable).fillsViewportHeight = fills
    }
}
