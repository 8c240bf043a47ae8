// Stand-in for the host IDE's ToggleAction: performing flips the selected state; update shows it.
package com.intellij.openapi.actionSystem

import javax.swing.Icon

abstract class ToggleAction(text: String? = null, description: String? = null, icon: Icon? = null) : AnAction(text, description, icon) {
    abstract fun isSelected(e: AnActionEvent): Boolean

    abstract fun setSelected(e: AnActionEvent, state: Boolean)

    override fun actionPerformed(e: AnActionEvent) {
        val state = !isSelected(e)
        setSelected(e, state)
        e.presentation.isSelected = state
    }

    override fun update(e: AnActionEvent) {
        e.presentation.isSelected = isSelected(e)
    }
}
