// Stand-in for the host IDE's save dialog: a Swing file chooser; the chosen file, or null when cancelled.
package com.intellij.openapi.fileChooser

import com.intellij.openapi.vfs.VirtualFileWrapper
import java.awt.KeyboardFocusManager
import java.io.File
import java.nio.file.Path
import javax.swing.JFileChooser
import javax.swing.filechooser.FileNameExtensionFilter

class FileSaverDialog(private val descriptor: FileSaverDescriptor) {
    fun save(baseDir: Path?, filename: String?): VirtualFileWrapper? {
        val chooser = JFileChooser(baseDir?.toFile()).apply {
            dialogTitle = descriptor.title
            if (descriptor.extensions.isNotEmpty()) fileFilter = FileNameExtensionFilter(descriptor.extensions.joinToString(), *descriptor.extensions)
            filename?.let { selectedFile = File(currentDirectory, it + (descriptor.extensions.firstOrNull()?.let { ext -> ".$ext" } ?: "")) }
        }
        val parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow
        // A name typed without an extension is returned as is; the host IDE's dialog appends the
        // first extension.
        return if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) VirtualFileWrapper(chooser.selectedFile) else null
    }
}
