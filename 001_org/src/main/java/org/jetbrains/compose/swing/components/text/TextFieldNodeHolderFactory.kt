/*
 * Wraps a text field from the supplied factory in a new node holder, calling that factory once per
 * invocation.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextFieldNodeHolderFactory(
    private val factory: () -> JTextField,
) : () -> SwingNodeHolder<out JTextField> {
    override fun invoke(): SwingNodeHolder<JTextField> {
        return SwingNodeHolder(factory())
    }
}
