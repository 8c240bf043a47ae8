/*
 * Each invocation asks the injected factory for a filler and wraps it in a new SwingNodeHolder.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.Box
import org.jetbrains.compose.swing.node.SwingNodeHolder

class EmptySpaceNodeFactory(
    private val factory: () -> Box.Filler,
) : () -> SwingNodeHolder<Box.Filler> {
    override fun invoke(): SwingNodeHolder<Box.Filler> {
        return SwingNodeHolder(factory())
    }
}
