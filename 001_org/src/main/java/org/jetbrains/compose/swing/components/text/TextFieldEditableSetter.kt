/*
 * Sets whether a text field accepts user edits. A null or non-Boolean value fails the cast and
 * throws.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextFieldEditableSetter : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JTextField).isEditable = value as Boolean
    }
}
