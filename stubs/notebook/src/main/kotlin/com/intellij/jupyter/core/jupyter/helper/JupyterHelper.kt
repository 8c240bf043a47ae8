// Stand-in for the notebook API's helpers: the notebook of an editor, and the cell intervals (the
// cell's lines in the editor's text) that hold the caret.
package com.intellij.jupyter.core.jupyter.helper

import com.intellij.jupyter.core.jupyter.nbformat.JupyterNotebook
import com.intellij.openapi.editor.Editor
import java.util.Collections
import java.util.WeakHashMap

class Interval(val ordinal: Int, val lines: IntRange)

object JupyterHelper {
    private val notebooks = Collections.synchronizedMap(WeakHashMap<Editor, JupyterNotebook>())

    internal fun register(editor: Editor, notebook: JupyterNotebook) {
        notebooks[editor] = notebook
    }

    fun getJupyterNotebook(editor: Editor): JupyterNotebook? = notebooks[editor]

    fun getSelectedIntervals(editor: Editor): List<Interval>? {
        val notebook = getJupyterNotebook(editor) ?: return null
        val caretLine = editor.document.text.take(editor.caretModel.offset).count { it == '\n' }
        var first = 0
        val intervals = notebook.cells.mapIndexed { i, cell ->
            Interval(i, first until first + cell.source.lines().size).also { first = it.lines.last + 1 }
        }
        return intervals.filter { caretLine in it.lines }
    }
}
