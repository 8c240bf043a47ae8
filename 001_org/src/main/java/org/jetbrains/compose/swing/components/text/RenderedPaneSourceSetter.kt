/*
 * Loads a RenderedSource into a held JEditorPane in a fixed order: the kit first, then the base
 * URL for HTML documents, then the markup.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JEditorPane
import javax.swing.text.html.HTMLDocument

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object RenderedPaneSourceSetter :
    ((SwingNodeHolder<out JEditorPane>, RenderedSource) -> Unit) {
    override fun invoke(
        holder: SwingNodeHolder<out JEditorPane>,
        source: RenderedSource
    ) {
        val editor = holder.component
        // Replacing the kit resets the document, so only do it when it changed.
        if (editor.editorKit !== source.kit) {
            editor.editorKit = source.kit
        }
        (editor.document as? HTMLDocument)
            ?.base = source.baseUrl
        // The markup is set last, so the text is parsed by the current kit into the document whose
        // base was just set.
        editor.text = source.markup
    }
}
