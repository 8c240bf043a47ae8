/*
 * Copies the selected rows of a color table to the clipboard as text, one line per row, each
 * ending in a newline. performCopy takes row indices from the JTable selection and reads colors
 * from its ColorTableModel. The selected columns decide whether each line holds the light color,
 * the dark color, or both joined by a semicolon.
 */
package com.intellij.charts.style

import com.intellij.ide.CopyProvider
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.ide.CopyPasteManager
import java.awt.datatransfer.StringSelection
import javax.swing.JTable

internal class ColorTableCopyProvider(
    private val table: JTable
) : CopyProvider {
    override fun performCopy(dataContext: DataContext) {
        val rows = table.selectedRows
        val columns = table.selectedColumns
        // Any other model type makes the copy do nothing.
        val model = table.model as? ColorTableModel ?: return
        if (rows.isEmpty() || columns.isEmpty()) return
        // Columns 0 and 1 show the light color, columns 2 and 3 the dark one.
        val light = columns.contains(0) || columns.contains(1)
        val dark = columns.contains(2) || columns.contains(3)
        val selection = buildString {
            rows.forEach {
                // For example, selecting columns 1 and 3 gives "<light>;<dark>" for each row,
                // while column 3 alone gives only the dark color.
                if (light && dark) {
                    append("${(model.getValueAt(it, 0) as Int).fromColorToHexString()};")
                    append((model.getValueAt(it, 2) as Int).fromColorToHexString())
                } else {
                    val value = if (light) {
                        (model.getValueAt(it, 0) as Int).fromColorToHexString()
                    } else {
                        (model.getValueAt(it, 2) as Int).fromColorToHexString()
                    }
                    append(value)
                }
                append('\n')
            }
        }
        CopyPasteManager.getInstance().setContents(StringSelection(selection))
    }

    /**
     * This uses the same selection test as performCopy, but it does not check the model type.
     */
    override fun isCopyEnabled(dataContext: DataContext): Boolean {
        return table.selectedRowCount > 0 && table.selectedColumnCount > 0
    }

    override fun isCopyVisible(dataContext: DataContext): Boolean {
        return true
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }
}
