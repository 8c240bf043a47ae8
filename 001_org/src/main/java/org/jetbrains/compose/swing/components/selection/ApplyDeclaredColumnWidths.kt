package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable

/**
 * Re-applies declared column widths to the table via
 * [applyDeclaredColumnWidths]. Passed to the column mirror's write.
 */
class ApplyDeclaredColumnWidths(
    private val table: JTable,
    private val columns: List<*>
) : () -> Unit {
    /**
     * Widths are read from the declared columns on each call, not captured earlier.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Unit = table.applyDeclaredColumnWidths(columns as List<ColumnDeclaration<Any?>>)
}
