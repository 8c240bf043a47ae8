/*
 * Pairs a refresh with selection state captured at construction; TableRowsRefresh makes it the
 * outermost wrapper, around sort preservation.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.event.ListSelectionListener
import org.jetbrains.compose.swing.node.MirrorState

/**
 * Runs a refresh with the selection preserved via [installContent].
 */
class PreservingSelection(
    private val table: JTable,
    private val selectionMirror: MirrorState<Set<Int>>,
    private val selectedRowIndices: Set<Int>,
    private val listSelectionListener: ListSelectionListener
) : (() -> Unit) -> Unit {
    /**
     * Does not call refresh itself; installContent receives it along with the captured state.
     */
    override fun invoke(refresh: () -> Unit) =
        table.installContent(selectionMirror, selectedRowIndices, listSelectionListener, refresh)
}
