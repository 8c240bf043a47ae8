/*
 * Deferred action that reapplies sorting to a table by calling preserveAcross with the enabled
 * flag and sort keys, and no body to run inside it.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.RowSorter

internal class TableImplResetSort(
    private val sortChannel: RowSortChannel,
    private val table: JTable,
    private val enabled: Boolean,
    private val sortKeys: List<RowSorter.SortKey>,
) : () -> Unit {
    override fun invoke() {
        sortChannel.preserveAcross(
            table = table,
            sortableEnabled = enabled,
            sortKeys = sortKeys,
        )
    }
}
