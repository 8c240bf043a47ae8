/*
 * Provides the clickable, link-styled chips of a token field and the column picker they open. A
 * click opens a popup of the frame's columns below the chip, and choosing one adds that column to
 * the field. The add chip shows text, while the plus chip shows only an icon with a tooltip.
 */
package com.intellij.charts.settings.ui

import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.utils.ChartMessagesBundle
import com.intellij.icons.AllIcons
import com.intellij.ui.SimpleTextAttributes
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.BorderFactory
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JMenuItem
import javax.swing.JPopupMenu

/**
 * A clickable element of a token field.
 */
abstract class TokenFieldElementAction(text: String?, icon: Icon?) : TokenFieldElement() {
    init {
        add(JLabel(text, icon, JLabel.LEADING).apply { foreground = SimpleTextAttributes.LINK_ATTRIBUTES.fgColor }, BorderLayout.CENTER)
        border = BorderFactory.createEmptyBorder(2, 6, 2, 6)
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        addMouseListener(object : MouseAdapter() {
            override fun mouseReleased(e: MouseEvent) {
                // Acting only on a release inside the chip lets a user cancel by dragging off it
                // before letting go.
                if (contains(e.point)) perform()
            }
        })
    }

    abstract fun perform()
}

/**
 * Opens the list of the data frame's columns; the chosen one is added to the field.
 */
private fun showColumnsMenu(field: TokenFieldColumn, columns: List<Column<*>>, invoker: TokenFieldElementAction) {
    val menu = JPopupMenu()
    columns.forEachIndexed { index, column ->
        menu.add(JMenuItem(column.name, TokenFieldElementColumn.getColumnTypeIcon(column))).addActionListener {
            // The ColumnId takes the column's position in the list passed in, so that list fixes
            // the stored index.
            field.addColumn(ColumnSettings(ColumnId(column.name, index)))
        }
    }
    // The menu appears at the chip's left edge just below it, since y is the chip's height.
    menu.show(invoker, 0, invoker.height)
}

/**
 * Shown in a field without columns: adds the first column.
 */
class TokenFieldElementActionAdd(private val field: TokenFieldColumn, private val columns: List<Column<*>>) :
    TokenFieldElementAction(ChartMessagesBundle.message("token.action.add"), AllIcons.General.Add) {
    override fun perform() = showColumnsMenu(field, columns, this)
}

/**
 * Shown after the columns of a field that takes several: adds one more.
 */
class TokenFieldElementActionPlus(private val field: TokenFieldColumn, private val columns: List<Column<*>>) :
    TokenFieldElementAction(null, AllIcons.General.Add) {
    init {
        toolTipText = ChartMessagesBundle.message("token.action.add")
    }

    override fun perform() = showColumnsMenu(field, columns, this)
}
