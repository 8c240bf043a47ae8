/*
 * Applies the editable flag to a rendered pane's JEditorPane; RenderedPaneUpdate passes false
 * here, so rendered markup stays read-only.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JEditorPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object RenderedPaneEditableSetter :
    ((SwingNodeHolder<out JEditorPane>, Boolean) -> Unit) {
    override fun invoke(
        holder: SwingNodeHolder<out JEditorPane>,
        editable: Boolean
    ) {
        val editor = holder.component
        editor.isEditable = editable
    }
}
