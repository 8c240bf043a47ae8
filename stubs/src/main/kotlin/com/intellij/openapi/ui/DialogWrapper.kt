// Stand-in for the host IDE's DialogWrapper: a modal dialog of the subclass's center panel with OK
// and Cancel; show() returns when it closes and exitCode tells how.
package com.intellij.openapi.ui

import com.intellij.CommonBundle
import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.KeyboardFocusManager
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.WindowConstants

abstract class DialogWrapper(project: Project?, canBeParent: Boolean) {
    /**
     * The owner is the focused window and project is unused; the IDE owns a dialog by the
     * project's frame.
     */
    val window: JDialog = JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow, java.awt.Dialog.ModalityType.APPLICATION_MODAL)
    var title: String
        get() = window.title
        set(value) { window.title = value }
    var exitCode: Int = CANCEL_EXIT_CODE
        private set
    val isOK: Boolean get() = exitCode == OK_EXIT_CODE

    protected abstract fun createCenterPanel(): JComponent?

    open fun getDimensionServiceKey(): String? = null

    /**
     * Escape does not cancel and no size is kept under getDimensionServiceKey, unlike in the IDE.
     */
    protected fun init() {
        val ok = JButton(CommonBundle.getOkButtonText()).apply { addActionListener { doOKAction() } }
        val cancel = JButton(CommonBundle.getCancelButtonText()).apply { addActionListener { doCancelAction() } }
        window.defaultCloseOperation = WindowConstants.DO_NOTHING_ON_CLOSE
        window.addWindowListener(object : java.awt.event.WindowAdapter() {
            override fun windowClosing(e: java.awt.event.WindowEvent) = doCancelAction()
        })
        window.contentPane.add(JPanel(BorderLayout()).apply {
            border = javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10)
            createCenterPanel()?.let { add(it, BorderLayout.CENTER) }
            add(JPanel(FlowLayout(FlowLayout.RIGHT)).apply { add(ok); add(cancel) }, BorderLayout.PAGE_END)
        })
        window.rootPane.defaultButton = ok
        window.pack()
        window.setLocationRelativeTo(window.owner)
    }

    open fun doOKAction() = close(OK_EXIT_CODE)

    open fun doCancelAction() = close(CANCEL_EXIT_CODE)

    fun close(exitCode: Int) {
        this.exitCode = exitCode
        window.dispose()
    }

    fun show() {
        window.isVisible = true
    }

    fun showAndGet(): Boolean {
        show()
        return isOK
    }

    companion object {
        const val OK_EXIT_CODE = 0
        const val CANCEL_EXIT_CODE = 1
    }
}
