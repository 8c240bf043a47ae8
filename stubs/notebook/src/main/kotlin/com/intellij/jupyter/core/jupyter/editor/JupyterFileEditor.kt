// Stand-in for the notebook editor: a text editor over the cells' sources, one after another.
package com.intellij.jupyter.core.jupyter.editor

import com.intellij.jupyter.core.jupyter.helper.JupyterHelper
import com.intellij.jupyter.core.jupyter.nbformat.JupyterNotebook
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.JComponent
import javax.swing.JTextArea

class JupyterFileEditor(project: Project, val notebookFile: VirtualFile, notebook: JupyterNotebook) : FileEditor {
    val editor: Editor = EditorFactory.getInstance().createEditor(DocumentImpl(notebook.cells.joinToString("\n") { it.source }), project)

    override val component: JComponent = JTextArea(editor.document.text)

    init {
        JupyterHelper.register(editor, notebook)
    }
}
