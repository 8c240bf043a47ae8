/*
 * Declares a JTable over a list of rows. Each composition collects the column declarations, while
 * mirrors, channels, a column layout and a ColumnsTableModel are remembered across recompositions
 * and handed to the node's update. The selection goes both ways: a listener added once reports the
 * user's rows to TableState, and declare pushes the state's rows back into the table. Sort keys
 * travel the same way through RowSortChannel and the sort mirror.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import javax.swing.JTable
import javax.swing.ListSelectionModel
import javax.swing.RowFilter
import javax.swing.RowSorter
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener
import javax.swing.table.TableModel
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.rememberMirrorState

/**
 * The selected rows (in the table's sorted order) and the sort keys of a [Table]: what the user
 * selects or sorts is written here, and what the caller writes here shows.
 */
@Stable
class TableState(initialSelectedRowIndices: Set<Int>? = emptySet()) {
    /**
     * A null initial set is taken as empty.
     */
    var selectedRowIndices: Set<Int> by mutableStateOf(initialSelectedRowIndices ?: emptySet())
    var sortKeys: List<RowSorter.SortKey> by mutableStateOf(emptyList())

    private var table: JTable? = null

    /** The number of rows the table shows, zero while it is not shown. */
    val rowCount: Int get() = table?.rowCount ?: 0

    internal fun bind(table: JTable) {
        this.table = table
    }

    internal fun unbind(table: JTable) {
        // Only the bound table can unbind, so an old table leaving after a new one bound keeps the
        // new binding.
        if (this.table === table) this.table = null
    }
}

/**
 * A [JTable] of [rows], with the columns that [columns] declares through [column]: their headers,
 * cells (read from a row, or composed by their cell content), editing, sorting and widths. The
 * selection and the sort order go both ways through [state].
 */
@Composable
fun <R : Any> Table(
    rows: List<R>,
    modifier: SwingModifier = SwingModifier,
    state: TableState = rememberTableState(),
    selectionMode: Int = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
    autoResizeMode: Int = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS,
    fillsViewportHeight: Boolean = true,
    sortable: Boolean = true,
    rowFilter: RowFilter<in TableModel, in Int>? = null,
    listSelectionListener: ListSelectionListener? = null,
    columns: TableScope<R>.() -> Unit,
) {
    val declared = TableScopeImpl<R>().apply(columns).columns
    val selectionMirror = rememberMirrorState(state.selectedRowIndices)
    val sortMirror = rememberMirrorState(state.sortKeys)
    val columnMirror = rememberMirrorState(Unit)
    val sortChannel = remember { RowSortChannel() }
    val columnChannel = remember { ColumnLayoutChannel() }
    val columnLayout = remember { TableColumnLayout() }
    val model = remember { ColumnsTableModel() }
    // rememberUpdatedState lets the listener added once in init reach the latest state and caller
    // listener.
    val onUserSelection = rememberUpdatedState { selected: Set<Int>, event: ListSelectionEvent ->
        state.selectedRowIndices = selected
        listSelectionListener?.valueChanged(event)
    }
    val listener = listSelectionListener ?: remember { ListSelectionListener { } }
    // Registered again on every recomposition, so a user sort writes into the current state
    // through the sort mirror's report.
    sortChannel.listen { keys -> sortMirror.report(keys) { state.sortKeys = it } }
    @Suppress("UNCHECKED_CAST")
    val cells = rememberTableCellCompositions(declared, CellComposition(model) as (Int) -> R)
    // The update adds the selection listener once, then installs rows, columns, sorting and the
    // filter. It declares the selection last, so the selection lands on the rows just installed.
    SwingNode(
        factory = remember { TableNodeCreate(model) },
        modifier = modifier.tableStateBinding(state).composableColumnCells(cells),
        update = {
            init {
                val table = this
                // It skips adjusting events and events raised while the selection mirror is
                // writing, so only the user's settled selection reaches the state. selectedRows
                // gives view rows, in sorted order.
                selectionModel.addListSelectionListener { event ->
                    if (!event.valueIsAdjusting && !selectionMirror.isWriting) {
                        selectionMirror.report(table.selectedRows.toSet()) { onUserSelection.value(it, event) }
                    }
                }
            }
            TableRowsNodeContent(
                selectionMirror, selectionMode, autoResizeMode, fillsViewportHeight, columnMirror, sortChannel,
                columnChannel, rowFilter, state.selectedRowIndices, listener, state.sortKeys, sortMirror,
                rows, declared, sortable, columnLayout, model, state.sortKeys, state.selectedRowIndices, listener,
            )(this)
            declare(state.selectedRowIndices, selectionMirror, { it.selectedRows.toSet() }, { table, rows -> applySelection(table, rows) })
        },
    )
}
