// Stand-in for the host IDE's PasteProvider: what the paste action asks of the focused component.
package com.intellij.ide

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataContext

interface PasteProvider {
    fun performPaste(dataContext: DataContext)
    fun isPastePossible(dataContext: DataContext): Boolean
    fun isPasteEnabled(dataContext: DataContext): Boolean
    fun getActionUpdateThread(): ActionUpdateThread
}
