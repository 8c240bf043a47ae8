/*
 * Selection helpers shared by lists, tables and trees. They read the row selection of a JList or
 * JTable and apply a set of row indices as one change. They also wrap a swap of rows in the
 * mirror's write, so the declared selection is put back afterwards. CellHost gives a cell renderer
 * one reused panel, whose composition is replaced for every cell.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListModel
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionListener
import kotlinx.coroutines.DisposableHandle
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.setContentAsInteropHost

/** The row selection of a list or a table. */
private val JComponent.rowSelection: ListSelectionModel
    get() = when (this) {
        is JList<*> -> selectionModel
        is JTable -> selectionModel
        else -> error("${javaClass.name} has no row selection")
    }

/**
 * Any component that is not a JList is cast to JTable, so a tree here throws ClassCastException.
 */
private val JComponent.rowCount: Int
    get() = if (this is JList<*>) model.size else (this as JTable).rowCount

/** Selects the rows [indices] of a list or a table that exist, and no others, in one change. */
internal fun applySelection(component: JComponent, indices: Set<Int>) {
    val selection = component.rowSelection
    // With valueIsAdjusting on, listeners that skip adjusting events ignore the clear and each
    // add. Switching it off fires one last event for the whole change.
    selection.valueIsAdjusting = true
    selection.clearSelection()
    // Rows that do not exist are dropped: for example, {1, 5} on a three-row list selects only row
    // 1, and an empty set leaves nothing selected.
    indices.filter { it in 0 until component.rowCount }.sorted().forEach { selection.addSelectionInterval(it, it) }
    selection.valueIsAdjusting = false
}

/**
 * Runs [block], which replaces the rows of a list or a table, as the composition's own write, and
 * selects the declared [selectedRowIndices] again among the new rows. The change is not reported to
 * [listSelectionListener], which only hears the user.
 */
internal fun JComponent.installContent(
    selectionMirror: MirrorState<Set<Int>>,
    selectedRowIndices: Set<Int>?,
    listSelectionListener: ListSelectionListener?,
    block: () -> Unit,
) {
    // The row swap and the reselection both run inside the mirror's write, so a listener that
    // checks the mirror takes the whole change as the composition's own.
    selectionMirror.write {
        block()
        // A null selection keeps whatever selection block left.
        if (selectedRowIndices != null) applySelection(this, selectedRowIndices)
    }
}

/** Like [installContent], for a [block] that changes the selection mode, which may drop selected rows. */
internal fun JComponent.narrowSelection(
    mirror: MirrorState<Set<Int>>,
    selectedIndices: Set<Int>?,
    listSelectionListener: ListSelectionListener?,
    block: () -> Unit,
) = installContent(mirror, selectedIndices, listSelectionListener, block)

/** Shows [count] rows of a list or a tree without scrolling. */
internal fun applyVisibleRowCount(component: JComponent, count: Int) {
    when (component) {
        is JList<*> -> component.visibleRowCount = count
        is JTree -> component.visibleRowCount = count
    }
    component.revalidate()
}

/** Installs a list's model, keeping the declared selection; the node's update passes each new model. */
internal class ListModelUpdate(
    private val mirror: MirrorState<Set<Int>>,
    private val selectedIndices: Set<Int>,
    private val listener: ListSelectionListener,
) : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, model: Any?) {
        @Suppress("UNCHECKED_CAST")
        val list = holder.component as JList<Any?>
        list.installContent(mirror, selectedIndices, listener, SetModelAction(list, model as ListModel<Any?>))
    }
}

/**
 * The component a cell renderer hands out: [show] composes the content of one cell into it, below
 * [parent], in place of the cell composed before. A renderer paints a cell right after asking for
 * it, so the composition of a cell lasts until the next cell is asked for.
 */
internal class CellHost(private val parent: CompositionContext) {
    val component = JPanel(java.awt.BorderLayout())
    private var shown: DisposableHandle? = null

    fun show(content: @Composable () -> Unit): JComponent {
        // The previous cell's composition is disposed first, so a host keeps at most one cell
        // composition alive.
        dispose()
        shown = component.setContentAsInteropHost(parent, content)
        component.validate()
        return component
    }

    fun dispose() {
        shown?.dispose()
        shown = null
    }
}
