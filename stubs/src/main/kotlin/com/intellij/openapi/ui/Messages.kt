// Stand-in for the host IDE's message dialogs, shown with JOptionPane.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import java.awt.Component
import javax.swing.Icon
import javax.swing.JOptionPane

object Messages {
    const val OK = 0
    const val CANCEL = 2

    /**
     * The project is ignored, so the dialog has no owner window.
     */
    @JvmStatic
    fun showErrorDialog(project: Project?, message: String?, title: String) =
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE)

    @JvmStatic
    fun showOkCancelDialog(parent: Component?, message: String, title: String, okText: String, cancelText: String, icon: Icon?): Int {
        val choice = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, icon, arrayOf(okText, cancelText), okText)
        return if (choice == 0) OK else CANCEL
    }
}
