/*
 * Pairs a refresh with sort settings captured at construction; TableRowsRefresh nests it inside
 * the selection wrapper, directly around SwapInDeclaredContent.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.RowSorter

/**
 * Runs a refresh with the sort order preserved via
 * [RowSortChannel.preserveAcross].
 */
class PreservingSortOrder(
    private val sortChannel: RowSortChannel,
    private val table: JTable,
    private val sortable: Boolean,
    private val sortKeys: List<RowSorter.SortKey>,
    private val columns: List<*>
) : (() -> Unit) -> Unit {
    /**
     * The refresh is forwarded, not called here; sortChannel decides when it runs.
     */
    override fun invoke(refresh: () -> Unit) =
        sortChannel.preserveAcross(table, sortable, sortKeys, columns, refresh)
}
