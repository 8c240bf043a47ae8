package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable

/**
 * Runs a refresh with the column layout preserved via
 * [ColumnLayoutChannel.preserveAcross].
 */
class PreservingColumnLayout(
    private val columnChannel: ColumnLayoutChannel,
    private val table: JTable,
    private val columnLayout: TableColumnLayout
) : (() -> Unit) -> Unit {
    /**
     * The refresh passed in runs inside the channel's preserve call, so any layout change it makes
     * is made under that call.
     */
    override fun invoke(refresh: () -> Unit) =
        columnChannel.preserveAcross(table, columnLayout, refresh)
}
