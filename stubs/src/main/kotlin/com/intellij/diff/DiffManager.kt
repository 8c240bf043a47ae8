// Stand-in for the host's diff viewer: diff contents are documents of text, and a diff request opens
// a window with the two sides next to each other, the lines that the other side lacks highlighted.
package com.intellij.diff

import com.intellij.diff.contents.DocumentContent
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.awt.Color
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSplitPane
import javax.swing.JTextArea
import javax.swing.text.DefaultHighlighter

class DiffContentFactory {
    fun create(project: Project?, text: String): DocumentContent = object : DocumentContent {
        override val document: Document = DocumentImpl(text)
    }

    companion object {
        private val instance = DiffContentFactory()

        @JvmStatic
        fun getInstance(): DiffContentFactory = instance
    }
}

class DiffManager {
    fun showDiff(project: Project?, request: SimpleDiffRequest) {
        val left = request.content1.document.text
        val right = request.content2.document.text
        val split = JSplitPane(JSplitPane.HORIZONTAL_SPLIT, side(request.title1, left, right), side(request.title2, right, left))
        split.resizeWeight = 0.5
        JFrame(request.title).apply {
            contentPane.add(split)
            setSize(900, 600)
            isVisible = true
        }
    }

    private fun side(title: String, text: String, other: String): JPanel {
        val area = JTextArea(text).apply { isEditable = false; name = title }
        // Lines are marked by set membership, so a moved or repeated line found anywhere on the
        // other side stays unmarked, where the IDE's diff compares the lines in order.
        val otherLines = other.lines().toSet()
        val painter = DefaultHighlighter.DefaultHighlightPainter(Color(0xFFE0B2))
        var offset = 0
        for (line in text.lines()) {
            if (line !in otherLines) area.highlighter.addHighlight(offset, offset + line.length, painter)
            offset += line.length + 1
        }
        return JPanel(BorderLayout()).apply {
            add(JLabel(title), BorderLayout.NORTH)
            add(JScrollPane(area))
        }
    }

    companion object {
        private val instance = DiffManager()

        @JvmStatic
        fun getInstance(): DiffManager = instance
    }
}
