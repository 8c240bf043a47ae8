/*
 * Creates a new default JEditorPane on every call, for rendered panes.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JEditorPane

internal object RenderedPaneEditorFactory : () -> JEditorPane {
    override fun invoke() = JEditorPane()
}
