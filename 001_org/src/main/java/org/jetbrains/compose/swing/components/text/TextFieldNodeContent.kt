/*
 * Configures a Swing text field node. When invoked with an updater, it applies the column count,
 * then the text with its mirror state, then the editable flag.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.set
import org.jetbrains.compose.swing.node.update
import org.jetbrains.compose.swing.node.SwingNodeUpdater

class TextFieldNodeContent(
    private val columns: Int,
    private val value: String,
    private val mirror: MirrorState<String>,
    private val editable: Boolean,
) : (SwingNodeUpdater<JTextField>) -> Unit {
    // Pushes the text field's properties onto its Swing node.
    override fun invoke(updater: SwingNodeUpdater<JTextField>) {
        // Columns go through update with an updater that also revalidates the field after changing
        // its width.
        updater.update(columns, TextFieldNodeColumnsUpdater())
        updater.declareText(value, mirror)
        updater.set(editable, TextFieldNodeEditableSetter())
    }
}
