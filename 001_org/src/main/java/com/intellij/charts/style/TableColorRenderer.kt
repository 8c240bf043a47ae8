/*
 * Shows an Int cell as a solid swatch by setting this panel's background. The panel is shared by
 * every cell, so a non-Int value keeps the previous color.
 */
package com.intellij.charts.style

import java.awt.Color
import java.awt.Component
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.table.TableCellRenderer

class TableColorRenderer(): JPanel(), TableCellRenderer {

    override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
        if (value is Int) {
            background = Color(value)
        }
        return this
    }
}
