/*
 * Installs an editor kit on a held JEditorPane, or switches the pane to plain-text content when no
 * kit is given.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JEditorPane
import javax.swing.text.EditorKit

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object EditorPaneKitSetter :
    ((SwingNodeHolder<out JEditorPane>, EditorKit?) -> Unit) {
    override fun invoke(
        holder: SwingNodeHolder<out JEditorPane>,
        kit: EditorKit?
    ) {
        val editor = holder.component
        // Without an explicit kit the pane falls back to plain text.
        if (kit == null) {
            // Setting the content type lets the pane pick the kit registered for that type,
            // instead of keeping the kit it had before.
            val contentType = "text/plain"
            editor.contentType = contentType
        } else {
            editor.editorKit = kit
        }
    }
}
