/*
 * Wraps each pane the given factory creates in a new SwingNodeHolder, so every call yields a fresh
 * holder.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JTabbedPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TabbedPaneFactory(private val factory: () -> JTabbedPane) : () -> SwingNodeHolder<JTabbedPane> {
    override fun invoke(): SwingNodeHolder<JTabbedPane> = SwingNodeHolder(factory.invoke())
}
