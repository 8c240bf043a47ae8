/*
 * Adapts the sort channel to a (table, keys) setter; the table argument is ignored and only the
 * keys are passed on.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.RowSorter

internal class TableNodeApplySortKeys(
    private val sortChannel: RowSortChannel,
) : (JTable, List<RowSorter.SortKey>) -> Unit {
    override fun invoke(table: JTable, keys: List<RowSorter.SortKey>) {
        sortChannel.applySortKeys(keys)
    }
}
