/*
 * Builds a new SwingNodeHolder around each JTextPane the supplied factory creates, one holder per
 * invocation.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TextPaneNodeHolderFactory(
    private val factory: (() -> JTextPane)
) : (() -> SwingNodeHolder<JTextPane>) {
    override fun invoke(): SwingNodeHolder<JTextPane> {
        return SwingNodeHolder(factory())
    }
}
