/*
 * Chooses whether wrapping breaks at word boundaries or at characters.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea

import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextAreaNodeSetWrapStyleWord : (SwingNodeHolder<*>, Any?) -> Unit {
    /**
     * This only shows an effect while line wrap is on. The value must be a non-null Boolean.
     */
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JTextArea).setWrapStyleWord(value as Boolean)
    }
}
