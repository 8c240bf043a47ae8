/*
 * Replaces a JTable's rows with the declared rows and columns when invoked with a SwingNodeHolder;
 * the passed value is not used. The swap is built as nested wrappers, each receiving the next step
 * as a block. Column layout is outermost, then selection, then sort order, with
 * installDeclaredContent innermost.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.RowSorter
import javax.swing.event.ListSelectionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TableRowsSetter(
    private val sortChannel: RowSortChannel,
    private val model: ColumnsTableModel,
    private val declaredRows: List<*>,
    private val columns: List<*>,
    private val columnMirror: MirrorState<*>,
    private val sortable: Boolean,
    private val sortKeys: List<RowSorter.SortKey>?,
    private val selectionMirror: MirrorState<Set<Int>>,
    private val selectedRowIndices: Set<Int>?,
    private val listSelectionListener: ListSelectionListener?,
    private val columnChannel: ColumnLayoutChannel,
    private val columnLayout: TableColumnLayout,
) : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        with(holder.component as JTable) {
            val table = this
            val swapInDeclaredContent: () -> Unit = {
                table.installDeclaredContent(sortChannel, this@TableRowsSetter.model, declaredRows, columns, columnMirror)
            }
            // The sort wrapper passes sortable, sortKeys and the declared columns to the channel
            // along with the block.
            val preservingSortOrder: (() -> Unit) -> Unit = { block ->
                sortChannel.preserveAcross(table, sortable, sortKeys, columns, block)
            }
            // installContent is called with the table as its implicit receiver.
            val preservingSelection: (() -> Unit) -> Unit = { block ->
                installContent(selectionMirror, selectedRowIndices, listSelectionListener, block)
            }
            val preservingColumnLayout: (() -> Unit) -> Unit = { block ->
                columnChannel.preserveAcross(table, columnLayout, block)
            }
            // Column layout wraps selection, which wraps sort order, around the row swap.
            preservingColumnLayout {
                preservingSelection {
                    // The declared content is swapped in last, as the innermost block.
                    preservingSortOrder(swapInDeclaredContent)
                }
            }
        }
    }
}
