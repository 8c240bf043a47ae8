/*
 * Pushes a table node's declared settings onto its JTable through a SwingNodeUpdater: selection
 * mode, resize mode, viewport fill, model, sortable flag, column layout, row filter and sort keys.
 * Each set block receives its value and casts the updater's component to JTable before changing
 * it. Model and sortable changes go through helpers that are handed the selection mirror, the
 * declared row indices and the listener. The model swap is also wrapped by the column channel so
 * the declared layout is carried across it. Row filter and sort keys both work through the shared
 * sortChannel.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.RowFilter
import javax.swing.RowSorter
import javax.swing.event.ListSelectionListener
import javax.swing.table.TableModel
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare

internal class TableNodeContent(
    private val selectionMirror: MirrorState<Set<Int>?>,
    private val selectionMode: Int,
    private val autoResizeMode: Int,
    private val fillsViewportHeight: Boolean,
    private val columnMirror: MirrorState<TableColumnLayout>,
    private val sortChannel: RowSortChannel,
    private val columnChannel: ColumnLayoutChannel,
    private val rowFilter: RowFilter<*, *>,
    private val selectedRowIndices: Set<Int>?,
    private val listSelectionListener: ListSelectionListener?,
    private val sortKeys: List<RowSorter.SortKey>?,
    private val sortMirror: MirrorState<List<RowSorter.SortKey>?>,
    private val model: TableModel,
    private val sortable: Boolean,
    private val columnLayout: TableColumnLayout,
) : (SwingNodeUpdater<JTable>) -> Unit {
    override fun invoke(updater: SwingNodeUpdater<JTable>) {
        with(updater) {
            // The selection mirror is applied before any of the setters below, which all pass that
            // same mirror on to their helpers.
            applyMirror(selectionMirror)
            set(selectionMode) { mode ->
                val table = component as JTable
                // The mode change runs as the block given to narrowSelection, which also receives
                // the mirror, the declared indices and the listener.
                table.narrowSelection(
                    selectionMirror, selectedRowIndices, listSelectionListener
                ) { table.applySelectionMode(mode) }
            }
            set(autoResizeMode) { mode -> (component as JTable).autoResizeMode = mode }
            set(fillsViewportHeight) { fills -> (component as JTable).fillsViewportHeight = fills }
            set(model) { new ->
                val table = component as JTable
                // The new model is installed inside columnChannel.preserveAcross with the declared
                // columnLayout. tableSelectionContent takes the new model as table and this JTable
                // as sortComponent.
                columnChannel.preserveAcross(
                    table,
                    columnLayout,
                ) {
                    table.tableSelectionContent(
                        selectionMirror, selectedRowIndices, listSelectionListener,
                        sortChannel = sortChannel, sortComponent = table, sortable = sortable,
                        sortKeys = sortKeys, table = new,
                    )
                }
            }
            set(sortable) { v ->
                val table = component as JTable
                // Toggling sortable reinstalls only the sort content. It is wrapped by
                // installContent, which gets the same selection arguments as the model swap.
                table.installContent(
                    selectionMirror, selectedRowIndices, listSelectionListener
                ) {
                    sortContent(
                        sortChannel = sortChannel, sortComponent = table, sortable = v, sortKeys = sortKeys
                    )
                }
            }
            declareColumnLayout(columnMirror, columnLayout)
            // The row filter shares sortChannel with the sort keys and gets the selection
            // arguments as well.
            declareRowFilter(sortChannel, rowFilter, selectionMirror, selectedRowIndices, listSelectionListener)
            // Sort keys are declared against sortMirror. Current keys are read from sortChannel
            // and new keys are written back through applySortKeys. The lambda's first argument is
            // ignored.
            declare(
                sortKeys, sortMirror,
                { sortChannel.sortKeys() },
                { _, keys -> sortChannel.applySortKeys(keys) },
            )
        }
    }
}
