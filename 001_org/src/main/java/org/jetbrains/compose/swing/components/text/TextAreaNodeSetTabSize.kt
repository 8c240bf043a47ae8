package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Sets the tab width of the text area from a numeric value, truncated, so 4.9 gives 4.
 */
class TextAreaNodeSetTabSize : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JTextArea).run {
            // Unlike rows and columns, no revalidate follows this call.
            setTabSize((value as Number).toInt())
        }
    }
}
