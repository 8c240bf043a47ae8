/*
 * Builds one node holder per call: each invocation runs the supplied button factory once and wraps
 * its result.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JButton

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class ButtonNodeHolderFactory(private val factory: () -> JButton) : () -> SwingNodeHolder<out JButton> {
    override fun invoke(): SwingNodeHolder<out JButton> {
        return SwingNodeHolder(factory())
    }
}
