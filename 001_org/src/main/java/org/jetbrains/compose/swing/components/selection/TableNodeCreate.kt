/*
 * Builds a new JTable around the captured model each time it is invoked.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import javax.swing.table.TableModel

internal class TableNodeCreate(
    private val model: TableModel,
) : () -> JTable {
    override fun invoke(): JTable =
        JTable(model)
}
