/*
 * Reads the current sort keys from the sort channel; the table passed in is not consulted.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.RowSorter

internal class TableNodeSortKeys(
    private val sortChannel: RowSortChannel,
) : (JTable) -> List<RowSorter.SortKey> {
    override fun invoke(table: JTable): List<RowSorter.SortKey> = sortChannel.sortKeys()
}
