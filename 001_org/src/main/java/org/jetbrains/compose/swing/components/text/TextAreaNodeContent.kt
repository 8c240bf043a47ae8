/*
 * Applies a text area's configuration to its Swing node. When invoked with an updater, it pushes
 * rows, columns, text, editability, line wrapping, word wrapping and tab size, each through its
 * own setter object. Only the text goes through declareText, paired with the mirror state.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.set
import org.jetbrains.compose.swing.node.update
import org.jetbrains.compose.swing.node.SwingNodeUpdater

class TextAreaNodeContent(
    private val rows: Int,
    private val columns: Int,
    private val value: String,
    private val mirror: MirrorState<String>,
    private val editable: Boolean,
    private val lineWrap: Boolean,
    private val wrapStyleWord: Boolean,
    private val tabSize: Int,
) : (SwingNodeUpdater<JTextArea>) -> Unit {
    // Pushes the text area's properties onto its Swing node.
    override fun invoke(updater: SwingNodeUpdater<JTextArea>) {
        // Rows and columns pass through update, while the boolean flags and tab size pass through
        // set.
        updater.update(rows, TextAreaNodeSetRows())
        updater.update(columns, TextAreaNodeSetColumns())
        updater.declareText(value, mirror)
        updater.set(editable, TextAreaNodeSetEditable())
        updater.set(lineWrap, TextAreaNodeSetLineWrap())
        updater.set(wrapStyleWord, TextAreaNodeSetWrapStyleWord())
        updater.set(tabSize, TextAreaNodeSetTabSize())
    }
}
