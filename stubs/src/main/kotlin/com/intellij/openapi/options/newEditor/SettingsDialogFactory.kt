// Stand-in for the host IDE's settings dialog: the pages of the groups in a list, the chosen one
// shown beside it; OK applies the modified pages, Cancel resets them.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import java.awt.BorderLayout
import java.awt.CardLayout
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane

class SettingsDialogFactory private constructor() {
    /**
     * The filter is ignored and only the groups' top-level pages are listed; the host IDE's dialog
     * filters pages by that text and shows nested pages.
     */
    fun create(project: Project?, groups: List<ConfigurableGroup>, configurable: Configurable?, filter: String?): DialogWrapper =
        SettingsDialog(project, groups.flatMap { it.configurables }, configurable)

    private class SettingsDialog(project: Project?, private val pages: List<Configurable>, selected: Configurable?) : DialogWrapper(project, true) {
        private val cards = CardLayout()
        private val content = JPanel(cards)
        private val list = JList(pages.map { it.getDisplayName() }.toTypedArray())

        init {
            title = "Settings"
            pages.forEachIndexed { i, page -> content.add(page.createComponent() ?: JPanel(), i.toString()) }
            list.addListSelectionListener { cards.show(content, list.selectedIndex.toString()) }
            list.selectedIndex = maxOf(0, pages.indexOf(selected))
            init()
            window.setSize(maxOf(window.width, 900), maxOf(window.height, 700))
            window.setLocationRelativeTo(window.owner)
        }

        override fun createCenterPanel(): JComponent = JPanel(BorderLayout()).apply {
            add(JScrollPane(list), BorderLayout.LINE_START)
            add(content, BorderLayout.CENTER)
        }

        override fun doOKAction() {
            pages.filter { it.isModified() }.forEach { it.apply() }
            super.doOKAction()
        }

        override fun doCancelAction() {
            pages.forEach { it.reset() }
            super.doCancelAction()
        }
    }

    companion object {
        private val instance = SettingsDialogFactory()

        @JvmStatic
        fun getInstance(): SettingsDialogFactory = instance
    }
}
