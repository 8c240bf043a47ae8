/*
 * Changes a text field's column count from an untyped value, then revalidates it to trigger
 * relayout.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextFieldNodeColumnsUpdater : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JTextField).let {
            // The value must be a Number, and toInt truncates fractions, so 8.9 gives 8.
            it.columns = (value as Number).toInt()
            it.revalidate()
        }
    }
}
