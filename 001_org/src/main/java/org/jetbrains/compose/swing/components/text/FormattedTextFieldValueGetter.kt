/*
 * Returns the field's value property: the last committed value, not text still being typed.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

internal object FormattedTextFieldValueGetter : ((JFormattedTextField) -> Any?) {
    override fun invoke(textField: JFormattedTextField): Any? = textField.value
}
