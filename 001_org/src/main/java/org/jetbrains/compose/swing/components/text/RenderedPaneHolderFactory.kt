/*
 * Calls the given pane factory and wraps its result in a new SwingNodeHolder on each invocation.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JEditorPane

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class RenderedPaneHolderFactory(
    private val factory: (() -> JEditorPane)
) : () -> SwingNodeHolder<JEditorPane> {
    override fun invoke() = SwingNodeHolder(factory())
}
