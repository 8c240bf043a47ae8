// Stand-in for the host IDE's CopyProvider: what the copy action asks of the focused component.
package com.intellij.ide

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataContext

interface CopyProvider {
    fun performCopy(dataContext: DataContext)
    fun isCopyEnabled(dataContext: DataContext): Boolean
    fun isCopyVisible(dataContext: DataContext): Boolean
    fun getActionUpdateThread(): ActionUpdateThread
}
