// Stand-in for the host IDE's AnActionEvent: the data context and presentation an action is updated
// or performed with.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation, val place: String) {
    val project: Project? get() = getData(CommonDataKeys.PROJECT)

    fun <T> getData(key: DataKey<T>): T? = dataContext.getData(key)
}
