package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.RowFilter
import javax.swing.RowSorter
import javax.swing.event.ListSelectionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.set

/**
 * The node update block for the table built by `TableRowsImpl`. Bindings are
 * applied in order:
 *  1. The selection mirror, the selection mode and the static table
 *     configuration.
 *  2. [TableRowsStateUpdate], which (re)installs the composed model whenever
 *     the declared rows, columns or sortability change.
 *  3. The column layout ([declareColumnLayout]), the row filter
 *     ([declareRowFilter]) and the sort keys ([declare]).
 */
class TableRowsNodeContent(
    private val selectionMirror: MirrorState<Set<Int>>,
    private val selectionMode: Int,
    private val autoResizeMode: Int,
    private val fillsViewportHeight: Boolean,
    private val columnMirror: MirrorState<*>,
    private val sortChannel: RowSortChannel,
    private val columnChannel: ColumnLayoutChannel,
    private val rowFilter: RowFilter<*, *>?,
    private val selectedRowIndices: Set<Int>,
    private val listSelectionListener: ListSelectionListener,
    private val sortKeys: List<RowSorter.SortKey>,
    private val sortMirror: MirrorState<List<RowSorter.SortKey>>,
    private val declaredRows: List<*>,
    private val columns: List<*>,
    private val sortable: Boolean,
    private val columnLayout: TableColumnLayout,
    private val model: ColumnsTableModel,
    private val preservedSortKeys: List<RowSorter.SortKey>,
    private val preservedSelectedRowIndices: Set<Int>,
    private val preservedSelectionListener: ListSelectionListener
) : (SwingNodeUpdater<JTable>) -> Unit {
    /**
     * Bindings are declared in a fixed order on every update, so the model-install binding
     * precedes the column layout, row filter and sort-key bindings that act on the installed
     * model.
     */
    override fun invoke(update: SwingNodeUpdater<JTable>) {
        // The selection mirror is applied before any binding that passes it on, so those bindings
        // see the same mirror instance.
        with(update) {
            // Bridge-managed selection mirror; the selection-mode update below
            // receives it as well.
            applyMirror(selectionMirror)
            set(selectionMode, TableRowsSelectionMode(selectionMirror, selectedRowIndices, listSelectionListener))
            // Static table configuration.
            set(autoResizeMode, TableRowsAutoResize())
            set(fillsViewportHeight, TableRowsFillsViewport())

            // Reinstalls the composed model whenever the declared rows, the
            // columns or the sortability change.
            set(listOf(declaredRows, columns, sortable), TableRowsSetter(
                sortChannel,
                model,
                declaredRows,
                columns,
                columnMirror,
                sortable,
                preservedSortKeys,
                selectionMirror,
                preservedSelectedRowIndices,
                preservedSelectionListener,
                columnChannel,
                columnLayout
            ))

            // These come after the model binding so that layout, filter and sort keys refer to the
            // columns just declared rather than the previous model's.
            declareColumnLayout(columnMirror, columnLayout)
            // The row filter changes which rows are visible, so it receives the selection mirror
            // and listener to keep the selection consistent.
            declareRowFilter(sortChannel, rowFilter, selectionMirror, selectedRowIndices, listSelectionListener)
            // Sort keys are read from and written to the sort channel, so the mirror compares
            // against the sorter's live keys rather than a cached copy.
            declare(
                sortKeys,
                sortMirror,
                read = { sortChannel.sortKeys() },
                write = { _, keys -> sortChannel.applySortKeys(keys) }
            )
        }
    }
}
