/*
 * Wraps each new radio button from the supplied factory in its own SwingNodeHolder, calling the
 * factory once per invocation.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JRadioButton
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class RadioButtonSwingNodeFactory(
    private val factory: () -> JRadioButton
) : () -> SwingNodeHolder<JRadioButton> {
    override fun invoke(): SwingNodeHolder<JRadioButton> {
        return SwingNodeHolder(factory())
    }
}
