/*
 * Builds a new password field with the column count fixed when the factory was created.
 */
package org.jetbrains.compose.swing.components.text

class PasswordFieldColumnsFactory(private val columns: Int) : () -> DefaultMaskPasswordField {
    override fun invoke(): DefaultMaskPasswordField {
        return DefaultMaskPasswordField(columns)
    }
}
