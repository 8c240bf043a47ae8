package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import org.jetbrains.compose.swing.node.MirrorState

/**
 * Swaps in the declared model, reloads it and re-applies the declared column
 * widths. Wrapped by [PreservingSortOrder] and [PreservingSelection].
 */
class SwapInDeclaredContent(
    private val sortChannel: RowSortChannel,
    private val table: JTable,
    private val model: ColumnsTableModel,
    private val declaredRows: List<*>,
    private val columns: List<*>,
    private val columnMirror: MirrorState<*>
) : () -> Unit {
    override fun invoke() {
        // Unbind the sorter, then swap in and reload the declared model.
        sortChannel.unbindFrom(table, model)
        // The sorter is unbound first so it is not attached while the model is swapped and
        // reloaded.
        table.model = model
        // The rows are loaded only after the model is installed on the table, since refresh
        // receives the table itself.
        model.refresh(table, declaredRows, columns)
        // Re-apply the declared column widths through the column mirror.
        columnMirror.write(ApplyDeclaredColumnWidths(table, columns))
    }
}
