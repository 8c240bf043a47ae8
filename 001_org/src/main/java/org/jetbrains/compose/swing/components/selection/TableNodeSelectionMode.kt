/*
 * Selection-mode setter for a held JTable. The untyped value is converted to an Int mode, and the
 * change is wrapped in narrowSelection together with the selection mirror, the selected row
 * indices and the listener.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.event.ListSelectionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TableNodeSelectionMode(
    private val selectionMirror: MirrorState<Set<Int>>,
    private val selectedRowIndices: Set<Int>,
    private val listSelectionListener: ListSelectionListener,
) : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // Any Number is accepted; a Long or Double is truncated by toInt rather than rejected.
        val mode = (value as Number).toInt()
        val table = holder.component as JTable
        // Changing the mode may drop rows from the selection, so it runs inside the narrowing guard.
        table.narrowSelection(selectionMirror, selectedRowIndices, listSelectionListener) {
            table.applySelectionMode(mode)
        }
    }
}
