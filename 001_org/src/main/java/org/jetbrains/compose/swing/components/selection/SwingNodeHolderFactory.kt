/*
 * Wraps a JTree in a new SwingNodeHolder. The factory is called once for each invocation.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTree
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SwingNodeHolderFactory(
    private val factory: () -> JTree
) : Function0<SwingNodeHolder<JTree>> {
    override fun invoke(): SwingNodeHolder<JTree> = SwingNodeHolder(factory())
}
