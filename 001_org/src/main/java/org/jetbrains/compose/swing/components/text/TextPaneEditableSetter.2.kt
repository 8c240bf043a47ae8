package org.jetbrains.compose.swing.components.text

import javax.swing.JTextPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Takes untyped arguments; the holder must wrap a JTextPane and the value must be a non-null
 * Boolean, or the casts throw.
 */
internal object TextPaneEditableSetter : ((SwingNodeHolder<*>, Any?) -> Unit) {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        val jTextPane = (holder as SwingNodeHolder<JTextPane>).component
        jTextPane.isEditable = value as Boolean
    }
}
