/*
 * Turns line wrapping of the holder's text area on or off.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea

import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextAreaNodeSetLineWrap : (SwingNodeHolder<*>, Any?) -> Unit {
    /**
     * The value must be a non-null Boolean, or the cast throws.
     */
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JTextArea).setLineWrap(value as Boolean)
    }
}
