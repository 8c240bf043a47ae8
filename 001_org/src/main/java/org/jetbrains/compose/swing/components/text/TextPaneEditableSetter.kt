/*
 * Copies the editable flag onto the JTextPane inside the given node holder, which allows or blocks
 * user edits.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TextPaneEditableSetter :
    ((SwingNodeHolder<out JTextPane>, Boolean) -> Unit) {
    override fun invoke(
        holder: SwingNodeHolder<out JTextPane>,
        editable: Boolean
    ) {
        holder.component.isEditable = editable
    }
}
