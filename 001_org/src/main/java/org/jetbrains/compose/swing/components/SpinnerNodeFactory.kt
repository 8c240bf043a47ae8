/*
 * Wraps each spinner produced by the given factory in a fresh SwingNodeHolder, so every call
 * yields a new node.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSpinner
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SpinnerNodeFactory(
    private val factory: () -> JSpinner
) : () -> SwingNodeHolder<JSpinner> {
    override fun invoke(): SwingNodeHolder<JSpinner> {
        return SwingNodeHolder(factory())
    }

}
