/*
 * Swaps a table's model as a deferred action. When invoked, it runs installContent on the target
 * with the selection mirror, the selected row indices and the listener. Inside that block,
 * preserveAcross keeps the sort state while the sort channel is unbound and the new model is
 * assigned.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.RowSorter
import javax.swing.event.ListSelectionListener
import javax.swing.table.TableModel
import org.jetbrains.compose.swing.node.MirrorState

internal class TableImplInstallContent(
    private val target: JTable,
    private val selectionMirror: MirrorState<Set<Int>>,
    private val selectedRowIndices: Set<Int>,
    private val listSelectionListener: ListSelectionListener,
    private val sortChannel: RowSortChannel,
    private val table: JTable,
    private val sortable: Boolean,
    private val sortKeys: List<RowSorter.SortKey>,
    private val newModel: TableModel,
) : () -> Unit {
    override fun invoke() {
        target.installContent(
            selectionMirror = selectionMirror,
            selectedRowIndices = selectedRowIndices,
            listSelectionListener = listSelectionListener,
        ) {
            sortChannel.preserveAcross(
                table = table,
                sortableEnabled = sortable,
                sortKeys = sortKeys,
            ) {
                // Unbinding comes before the assignment, and both run inside the two wrappers, so
                // selection and sort handling surround the whole swap.
                sortChannel.unbindFrom(table, newModel)
                table.model = newModel
            }
        }
    }
}
