/*
 * Turns user editing of the held formatted text field on or off; the value must be a non-null
 * Boolean or the cast throws.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object FormattedTextFieldEditableSetter : ((SwingNodeHolder<*>, Any?) -> Unit) {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        val jFormattedTextField = (holder as SwingNodeHolder<JFormattedTextField>).component
        jFormattedTextField.isEditable = value as Boolean
    }
}
