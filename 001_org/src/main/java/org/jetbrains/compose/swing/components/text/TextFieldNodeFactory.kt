/*
 * Creates a new JTextField with the given column count on each call.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField

class TextFieldNodeFactory(
    private val columns: Int,
) : () -> JTextField {
    override fun invoke(): JTextField {
        return JTextField(columns)
    }
}
