/*
 * Builds one node holder per call: each invocation runs the supplied check box factory once and
 * wraps its result.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JCheckBox

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class CheckBoxNodeHolderFactory(private val factory: () -> JCheckBox) : () -> SwingNodeHolder<out JCheckBox> {
    override fun invoke(): SwingNodeHolder<out JCheckBox> {
        return SwingNodeHolder(factory())
    }
}
