// Stand-in for the host IDE's ToolbarDecorator: a table in a scroll pane under Add and Remove buttons.
package com.intellij.ui

import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTable

class ToolbarDecorator private constructor(private val table: JTable) {
    private var addAction: AnActionButtonRunnable? = null
    private var removeAction: AnActionButtonRunnable? = null

    fun setAddAction(action: AnActionButtonRunnable) = apply { addAction = action }

    fun setRemoveAction(action: AnActionButtonRunnable) = apply { removeAction = action }

    fun createPanel(): JPanel = JPanel(BorderLayout()).apply {
        val buttons = JPanel(FlowLayout(FlowLayout.LEFT, 2, 2))
        for ((text, action) in listOf("Add" to addAction, "Remove" to removeAction)) {
            // Remove stays enabled with no row selected here; the IDE's decorator disables it
            // until the table has a selection.
            if (action != null) buttons.add(JButton(text).apply { addActionListener { action.run(this) } })
        }
        add(buttons, BorderLayout.PAGE_START)
        add(JScrollPane(table), BorderLayout.CENTER)
    }

    companion object {
        @JvmStatic
        fun createDecorator(table: JTable) = ToolbarDecorator(table)
    }
}
