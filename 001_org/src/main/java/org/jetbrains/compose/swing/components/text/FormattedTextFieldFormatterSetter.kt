/*
 * Installs the given formatter factory, which may be null, on the held formatted text field.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object FormattedTextFieldFormatterSetter : ((SwingNodeHolder<*>, Any?) -> Unit) {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        val formatterFactory = value as JFormattedTextField.AbstractFormatterFactory?
        val textField = (holder as SwingNodeHolder<JFormattedTextField>).component
        textField.formatterFactory = formatterFactory
        // without a factory, the current value is assigned again
        if (formatterFactory == null && textField.value != null) {
            // With no factory set, assigning a non-null value makes JFormattedTextField choose a
            // default factory from the value's type. A null value is skipped because there is no
            // type to base that choice on.
            textField.value = textField.value
        }
    }
}
