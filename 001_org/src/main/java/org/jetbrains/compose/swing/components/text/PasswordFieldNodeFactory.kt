package org.jetbrains.compose.swing.components.text

import org.jetbrains.compose.swing.node.SwingNodeHolder

// Wraps the freshly created password field in a node holder.
class PasswordFieldNodeFactory(private val factory: () -> DefaultMaskPasswordField) : () -> SwingNodeHolder<DefaultMaskPasswordField> {
    override fun invoke(): SwingNodeHolder<DefaultMaskPasswordField> {
        // Each call builds a new field, so every node gets its own component.
        return SwingNodeHolder(/* component = */ factory())
    }
}
