// Stand-in for the host IDE's FileChooserFactory: makes save dialogs.
package com.intellij.openapi.fileChooser

import com.intellij.openapi.project.Project

class FileChooserFactory private constructor() {
    fun createSaveFileDialog(descriptor: FileSaverDescriptor, project: Project?): FileSaverDialog = FileSaverDialog(descriptor)

    companion object {
        private val instance = FileChooserFactory()

        @JvmStatic
        fun getInstance(): FileChooserFactory = instance
    }
}
