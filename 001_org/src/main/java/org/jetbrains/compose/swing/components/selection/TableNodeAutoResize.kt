/*
 * Setter that writes an untyped value into a held JTable's auto-resize mode.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TableNodeAutoResize : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // The value must be a Number and the component a JTable, or a cast throws; toInt truncates
        // other numeric types.
        val mode = (value as Number).toInt()
        (holder.component as JTable).autoResizeMode = mode
    }
}
