/*
 * Sets a text field's column count from an untyped value, then revalidates so the layout picks up
 * the new width.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextFieldColumnsUpdater : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JTextField).let {
            // Any Number works, and toInt truncates, so 12.7 becomes 12 columns.
            it.columns = (value as Number).toInt()
            it.revalidate()
        }
    }
}
