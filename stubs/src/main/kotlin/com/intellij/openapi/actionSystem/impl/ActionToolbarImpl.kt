// Stand-in for the host IDE's toolbar: a row (or column) of action buttons, right-aligned actions
// at the end; while shown, the buttons are updated against the target component's data context.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.RightAlignedToolbarAction
import java.awt.BorderLayout
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.Timer

class ActionToolbarImpl(place: String, group: DefaultActionGroup, horizontal: Boolean) : JPanel(BorderLayout()), ActionToolbar {
    private val axis = if (horizontal) BoxLayout.X_AXIS else BoxLayout.Y_AXIS
    private val start = JPanel().apply { layout = BoxLayout(this, axis); isOpaque = false }
    private val end = JPanel().apply { layout = BoxLayout(this, axis); isOpaque = false }
    /**
     * Children are read once, and non-popup groups are flattened one level only; the host IDE
     * re-expands the group on every update, nested groups included, so actions added later appear
     * there.
     */
    val buttons: List<ActionButton> = group.getChildren(null)
        .flatMap { if (it is DefaultActionGroup && !it.isPopup) it.getChildren(null).toList() else listOf(it) }
        .map { ActionButton(it, null, place, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE) }
    private var target: JComponent? = null
    private val timer = Timer(250) { updateActions() }

    init {
        isOpaque = false
        for (button in buttons) (if (button.action is RightAlignedToolbarAction) end else start).add(button)
        add(start, if (horizontal) BorderLayout.LINE_START else BorderLayout.PAGE_START)
        add(end, if (horizontal) BorderLayout.LINE_END else BorderLayout.PAGE_END)
    }

    fun updateActions() = buttons.forEach { it.update() }

    override fun getComponent(): JComponent = this

    override fun getTargetComponent(): JComponent? = target

    override fun setTargetComponent(component: JComponent?) {
        target = component
        buttons.forEach { it.dataComponent = component }
        updateActions()
    }

    override fun addNotify() {
        super.addNotify()
        updateActions()
        timer.start()
    }

    override fun removeNotify() {
        timer.stop()
        super.removeNotify()
    }
}
