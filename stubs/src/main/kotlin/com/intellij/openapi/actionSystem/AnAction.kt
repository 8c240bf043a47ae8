// Stand-in for the host IDE's AnAction: an action with a template presentation; update sets the
// event's presentation, actionPerformed does the work.
package com.intellij.openapi.actionSystem

import javax.swing.Icon

abstract class AnAction(text: String? = null, description: String? = null, icon: Icon? = null) {
    val templatePresentation: Presentation = Presentation(text, description, icon)

    open fun update(e: AnActionEvent) {}

    abstract fun actionPerformed(e: AnActionEvent)

    open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
