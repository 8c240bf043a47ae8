/*
 * Presents a mutable list of ChartsJBColor entries as a four-column Swing table with one row per
 * entry. Columns 0 and 1 map to an entry's light color and all other columns to its dark one. The
 * list passed in is changed in place, and each change made through the model fires the matching
 * table event so attached views refresh.
 */
package com.intellij.charts.style

import java.awt.Color
import javax.swing.table.AbstractTableModel

internal class ColorTableModel(val palette: MutableList<ChartsJBColor>) : AbstractTableModel() {
    override fun getRowCount(): Int {
        return palette.size
    }

    override fun getColumnCount(): Int {
        return 4
    }

    override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
        // Columns 0 and 1 show the light color, all others the dark one.
        return when (columnIndex) {
            0, 1 -> palette[rowIndex].light
            else -> palette[rowIndex].dark
        }
    }

    fun getLight(rowIndex: Int): Int {
        return palette[rowIndex].light
    }

    fun getDark(rowIndex: Int): Int {
        return palette[rowIndex].dark
    }

    fun addRow(color: ChartsJBColor) {
        palette.add(color)
        // The new entry is always the last row, so the event covers only that index; growing from
        // 2 to 3 entries, for example, reports row 2.
        fireTableRowsInserted(palette.size - 1, palette.size - 1)
    }

    fun removeRow(index: Int) {
        palette.removeAt(index)
        fireTableRowsDeleted(index, index)
    }

    fun setRows(newPalette: List<ChartsJBColor>) {
        palette.clear()
        palette.addAll(newPalette)
        fireTableDataChanged()
    }

    override fun isCellEditable(rowIndex: Int, columnIndex: Int) = true

    /**
     * An unsupported value type or an unparsable string yields null, which leaves the row
     * unchanged and fires no event.
     */
    override fun setValueAt(aValue: Any, rowIndex: Int, columnIndex: Int) {
        val id = when (aValue) {
            is Color -> aValue.rgb
            is String -> aValue.fromHexStringToColorInt()
            else -> null
        } ?: return

        when (columnIndex) {
            0, 1 -> palette[rowIndex].light = id
            else -> palette[rowIndex].dark = id
        }
        fireTableRowsUpdated(rowIndex, rowIndex)
    }
}
