/*
 * Pastes clipboard text into a color table, where each nonblank line holds one or two colors
 * separated by a semicolon, as ColorTableCopyProvider writes them. performPaste first parses every
 * line and stops without changing anything if a line is malformed. It then overwrites rows from
 * the selected one onward through ColorTableModel.setValueAt. Lines that run past the last row are
 * appended with addRow.
 */
package com.intellij.charts.style

import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.ide.CopyPasteManager
import java.awt.Color
import java.awt.datatransfer.DataFlavor
import javax.swing.JTable
import kotlin.math.min

internal class ColorTablePasteProvider(private val table: JTable) : PasteProvider {

    override fun performPaste(dataContext: DataContext) {
        val model = table.model as? ColorTableModel ?: return
        val content = CopyPasteManager.getInstance().contents ?: return
        if (!content.isDataFlavorSupported(DataFlavor.stringFlavor)) return
        val paste = content.getTransferData(DataFlavor.stringFlavor) as? String ?: return
        var lastLen = 0
        val result = mutableListOf<List<Int>>()
        // The forEach lambda is inlined, so each return inside it leaves performPaste entirely.
        // More than two values, a value count that differs from the first line's, or an unparsable
        // color cancels the whole paste.
        paste.split('\n').forEach {
            if (it.isNotBlank()) {
                val parsed = it.split(';')
                if (parsed.size > 2) return
                if (lastLen != 0 && parsed.size != lastLen) return
                lastLen = parsed.size
                val first = parsed[0].fromHexStringToColorInt() ?: return
                if (lastLen == 1) {
                    result.add(listOf(first))
                } else {
                    val second = parsed[1].fromHexStringToColorInt() ?: return
                    result.add(listOf(first, second))
                }
            }
        }

        // With no row selected, the lines are added after the last row.
        val start = if (table.selectedRow == -1) table.rowCount else table.selectedRow
        var i = start
        val len = result.size
        var pos = 0
        val rowCount = min(table.rowCount, i + len)
        while (i < rowCount) {
            // With the selection in a dark column (2 or 3), only the dark color is written, taken
            // from the first value of each line.
            if (table.selectedColumn >= 2) {
                model.setValueAt(Color(result[pos++].first(), true), i, 2)
            } else {
                model.setValueAt(Color(result[pos].first(), true), i, 0)
                if (lastLen > 1) {
                    model.setValueAt(Color(result[pos].last(), true), i, 2)
                }
                pos++
            }
            i++
        }
        // pos becomes the number of lines already used for existing rows (2 in the example above),
        // and diff is the number still to append. A negative diff appends nothing, and with no
        // selection every line is appended.
        pos = table.rowCount - start
        val diff = len - pos
        for (j in 0 until diff) {
            val index = pos + j
            if (lastLen > 1) {
                model.addRow(ChartsJBColor(result[index].first(), result[index].last()))
            } else {
                // A one-color line gives the same value for both colors of the new entry.
                model.addRow(ChartsJBColor(result[index].first(), result[index].first()))
            }
        }
    }

    override fun isPastePossible(dataContext: DataContext): Boolean {
        return true
    }

    override fun isPasteEnabled(dataContext: DataContext): Boolean {
        return true
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }
}
