/*
 * Edits a swatch cell with a ColorPanel. Each "colorPanelChanged" action writes the chosen Color
 * straight into the table model, without waiting for the edit to be stopped. It targets the cell
 * recorded when editing began, converted from view to model indices so sorting or column moves
 * don't send it to the wrong cell. Until the first edit begins, the -1 markers make the listener
 * ignore events. The cell value must be an Int, otherwise the cast fails.
 */
package com.intellij.charts.style

import com.intellij.ui.ColorPanel
import java.awt.Color
import java.awt.Component
import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

class TableColorPickerEditor(table: JTable): AbstractCellEditor(), TableCellEditor {
    var button: ColorPanel = ColorPanel()

    init {
        button.addActionListener { evt ->
            if (evt.actionCommand == "colorPanelChanged" && editorRow != -1 && editorColumn != -1) {
                val modelRow = table.convertRowIndexToModel(editorRow)
                val modelColumn = table.convertColumnIndexToModel(editorColumn)
                table.model.setValueAt(button.selectedColor, modelRow, modelColumn)
            }
        }
    }

    override fun getCellEditorValue(): Any? = button.selectedColor

    override fun getTableCellEditorComponent(table: JTable?, value: Any, isSelected: Boolean, row: Int, column: Int): Component {
        editorRow = row
        editorColumn = column
        button.selectedColor = Color(value as Int)
        return button
    }

    private var editorRow = -1
    private var editorColumn = -1
}
