/*
 * Toggles a text field's editability. The untyped value must be a non-null Boolean or the cast
 * throws.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextFieldNodeEditableSetter : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JTextField).isEditable = value as Boolean
    }
}
