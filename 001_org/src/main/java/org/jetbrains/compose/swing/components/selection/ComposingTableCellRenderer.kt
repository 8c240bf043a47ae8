/*
 * Lets a Swing JTable paint its cells with Compose content. rememberTableCellCompositions creates
 * a TableCellCompositions under the current composition context and disposes it when it leaves the
 * composition. composableColumnCells attaches that object to the table through a modifier node,
 * which calls install on attach and after every column is added, and calls uninstall on detach.
 * For each paint request, ComposingTableCellRenderer builds a fresh scope and row state and shows
 * its column's content in a CellHost.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import java.awt.Component
import javax.swing.JTable
import javax.swing.event.ChangeEvent
import javax.swing.event.ListSelectionEvent
import javax.swing.event.TableColumnModelEvent
import javax.swing.event.TableColumnModelListener
import javax.swing.table.TableCellRenderer
import org.jetbrains.compose.swing.modifier.SwingModifier

@Composable
private fun <R> TableCell(rowState: State<R>, scope: TableCellScope, cellContent: State<(@Composable TableCellScope.(R) -> Unit)?>) {
    // Nothing is rendered while no content is set for the cell
    val content = cellContent.value ?: return
    val row = rowState.value
    content.invoke(scope, row)
}

internal fun SwingModifier.composableColumnCells(cellCompositions: TableCellCompositions<*>): SwingModifier {
    return then(ColumnCellsElement(cellCompositions))
}

/**
 * Remembers the cell compositions for the given columns. They are created in the current composition context
 * and disposed when they leave the composition. The result is meant to be passed to [composableColumnCells]:
 *
 * ```
 * SwingModifier.composableColumnCells(rememberTableCellCompositions(...))
 * ```
 */
@Composable
internal fun <R : Any> rememberTableCellCompositions(columns: List<ColumnDeclaration<R>>, rowAt: (Int) -> R): TableCellCompositions<R> {
    val parentContext = rememberCompositionContext()
    // Wrapping rowAt in updated state lets the lambda captured once by remember always call the
    // latest rowAt, without recreating the compositions.
    val latestRowAt = rememberUpdatedState(rowAt)
    // Keyed on the parent context only, so the same instance survives recompositions and is
    // replaced only when the context changes.
    val cellCompositions = remember(parentContext) { TableCellCompositions(parentContext) { latestRowAt.value(it) } }
    // Runs on every recomposition so the current column declarations reach the existing
    // compositions.
    cellCompositions.adopt(columns)
    // Keyed on the instance: when a new one is created, the old one is disposed first.
    DisposableEffect(cellCompositions) {
        onDispose { cellCompositions.dispose() }
    }

    return cellCompositions
}

/**
 * Renders the cells of one column through its declared cell content, composed below [parent] for
 * the row that [rowAt] gives for the cell's model row.
 */
internal class ComposingTableCellRenderer<R : Any>(
    parent: CompositionContext,
    private val rowAt: (Int) -> R?,
) : TableCellRenderer {
    private val host = CellHost(parent)
    /**
     * Held as state so that adopt with a new body recomposes the cells that read it in TableCell.
     */
    private val content = mutableStateOf<(@Composable TableCellScope.(R) -> Unit)?>(null)

    fun adopt(body: @Composable TableCellScope.(R) -> Unit) {
        content.value = body
    }

    override fun getTableCellRendererComponent(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int,
    ): Component {
        val scope = MutableTableCellScope()
        scope.rowIndex = row
        scope.columnIndex = column
        scope.isSelected = isSelected
        scope.hasFocus = hasFocus
        // Maps the view row to the model row so sorting and filtering pick the right data, e.g.
        // view row 0 showing model row 5 calls rowAt(5).
        val rowState = mutableStateOf(rowAt(table.convertRowIndexToModel(row)))
        @Suppress("UNCHECKED_CAST")
        return host.show { TableCell(rowState as State<R>, scope, content) }.apply {
            // Set on every call from isSelected, so the background follows the current cell rather
            // than the last cell painted.
            background = if (isSelected) table.selectionBackground else table.background
        }
    }

    fun dispose() = host.dispose()
}

/** Gives the columns of a table the renderers of [cellCompositions], again whenever its columns are made anew. */
internal class ColumnCellsElement(private val cellCompositions: TableCellCompositions<*>) :
    SwingModifier.NodeElement<JTable, ColumnCellsNode>() {
    override val targetType: Class<JTable> get() = JTable::class.java
    override fun create() = ColumnCellsNode(cellCompositions)
    /**
     * Nothing to update, since equals makes an element match a node only when it holds the same
     * compositions object.
     */
    override fun update(node: ColumnCellsNode) = Unit
    override fun equals(other: Any?): Boolean = other is ColumnCellsElement && other.cellCompositions === cellCompositions
    override fun hashCode(): Int = System.identityHashCode(cellCompositions)
}

internal class ColumnCellsNode(private val cellCompositions: TableCellCompositions<*>) : SwingModifier.ComponentNode<JTable>() {
    /**
     * Only columnAdded acts, so the columns the table creates anew get their renderers again; all
     * other events are ignored.
     */
    private val columnsAdded = object : TableColumnModelListener {
        override fun columnAdded(e: TableColumnModelEvent) = cellCompositions.install(component)
        override fun columnRemoved(e: TableColumnModelEvent) = Unit
        override fun columnMoved(e: TableColumnModelEvent) = Unit
        override fun columnMarginChanged(e: ChangeEvent) = Unit
        override fun columnSelectionChanged(e: ListSelectionEvent) = Unit
    }

    override fun onAttach() {
        component.columnModel.addColumnModelListener(columnsAdded)
        // Installs right away for the columns that already exist, since the listener only sees
        // later additions.
        cellCompositions.install(component)
    }

    override fun onDetach() {
        component.columnModel.removeColumnModelListener(columnsAdded)
        cellCompositions.uninstall(component)
    }
}
