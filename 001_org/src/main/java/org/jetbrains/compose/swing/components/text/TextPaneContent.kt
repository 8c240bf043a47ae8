package org.jetbrains.compose.swing.components.text

import javax.swing.JTextPane

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.set
import org.jetbrains.compose.swing.node.update
import org.jetbrains.compose.swing.node.SwingNodeUpdater

// Update block of the text pane node: mirrors the text and applies the editable flag.
internal class TextPaneContent(
    private val value: String,
    private val mirror: MirrorState<String>,
    private val editable: Boolean,
) : (SwingNodeUpdater<JTextPane>) -> Unit {
    /**
     * Text is declared before editable is set, so the mirrored text lands even when this update
     * turns editing off.
     */
    override fun invoke(updater: SwingNodeUpdater<JTextPane>) {
        updater.declareText(value, mirror)
        updater.set(editable, TextPaneEditableSetter)
    }
}
