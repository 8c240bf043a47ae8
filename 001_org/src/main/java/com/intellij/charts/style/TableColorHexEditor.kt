/*
 * Edits a hex cell in a text field. The field starts from the cell's Int formatted as "#RRGGBB",
 * and the value it returns is the typed String, not an Int. A non-Int value leaves the previous
 * text in place.
 */
package com.intellij.charts.style

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.JTextField
import javax.swing.table.TableCellEditor
import java.awt.Component

class TableColorHexEditor: AbstractCellEditor(), TableCellEditor {
    var component: JTextField = JTextField()

    override fun getCellEditorValue(): Any? = component.text

    override fun getTableCellEditorComponent(table: JTable?, value: Any, isSelected: Boolean, row: Int, column: Int): Component {
        if (value is Int) {
            val text = value.fromColorToHexString()
            component.text = text
        }
        return component
    }

}
