// Stand-in for the host IDE's TableUtil: scrolls a table to its selected row.
package com.intellij.ui

import javax.swing.JTable

object TableUtil {
    @JvmStatic
    fun scrollSelectionToVisible(table: JTable) {
        if (table.selectedRow >= 0) table.scrollRectToVisible(table.getCellRect(table.selectedRow, 0, true))
    }
}
