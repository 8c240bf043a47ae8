// Stand-in for the host's file editors: an editor's component, and the project's editor manager,
// which keeps the selected editor (the host sets it as the user switches tabs) and the opened files.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent

interface FileEditor {
    val component: JComponent
}

class FileEditorManager {
    @Volatile
    var selectedEditor: FileEditor? = null

    private val opened = CopyOnWriteArrayList<VirtualFile>()

    val openFiles: List<VirtualFile> get() = opened

    fun openFile(file: VirtualFile, focusEditor: Boolean) {
        // Only records the file, repeats included; the host IDE opens and selects one editor per
        // file.
        opened += file
    }

    companion object {
        @JvmStatic
        fun getInstance(project: Project): FileEditorManager = project.getService(FileEditorManager::class.java)
    }
}
