/*
 * Holds a caller's Swing document and optional editor kit and installs them on each text component
 * bound to it. Binding sets the kit before the document, and unbinding leaves the component
 * untouched.
 */
package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Stable
import javax.swing.JEditorPane
import javax.swing.text.Document
import javax.swing.text.EditorKit
import javax.swing.text.JTextComponent

/**
 * A document held by the caller, shown and edited by the text components it is bound to, with the
 * editor kit that made it (null when the document came without one).
 */
@Stable
public class DocumentState(public val document: Document, public val kit: EditorKit? = null) {
    internal fun bind(component: JTextComponent) {
        // An editor pane takes the kit first: installing a kit replaces the pane's document.
        if (kit != null && component is JEditorPane && component.editorKit !== kit) component.editorKit = kit
        // Runs after the kit, so the caller's document replaces the one installing the kit put in.
        // It is skipped when the component already holds this very instance.
        if (component.document !== document) component.document = document
    }

    /** The component keeps the document; it stays the caller's, with its text. */
    @Suppress("UNUSED_PARAMETER")
    internal fun unbind(component: JTextComponent) {}
}
