/*
 * Shows an Int cell as "#RRGGBB". The same label is reused for every cell, so a non-Int value
 * shows whatever text the previous cell left.
 */
package com.intellij.charts.style

import java.awt.Component
import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.table.TableCellRenderer

class TableColorHexRenderer: JLabel(), TableCellRenderer {

    override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
        if (value is Int) {
            text = value.fromColorToHexString()
        }
        return this
    }
}
