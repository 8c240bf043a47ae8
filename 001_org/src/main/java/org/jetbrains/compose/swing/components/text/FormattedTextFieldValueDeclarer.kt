/*
 * Passes the field, the old value and the new value to writeValue, along with a flag that is true
 * only when this declarer has no formatter factory.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField
import javax.swing.JFormattedTextField.AbstractFormatterFactory

internal class FormattedTextFieldValueDeclarer(private val formatterFactory: AbstractFormatterFactory?) :
    ((JFormattedTextField, Any?, Any?) -> Unit) {
    override fun invoke(textField: JFormattedTextField, old: Any?, value: Any?) {
        writeValue(textField, old, value, formatterFactory == null)
    }
}
