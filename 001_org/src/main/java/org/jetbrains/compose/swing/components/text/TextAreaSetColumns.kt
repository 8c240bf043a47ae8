/*
 * Sets the text area's column count from any Number and then triggers a new layout.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea

import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextAreaSetColumns : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JTextArea).run {
            // Fractions are dropped, so 7.5 gives 7 columns. A null or non-numeric value throws.
            setColumns((value as Number).toInt())
            // Queues a layout pass so that the new preferred width is used.
            revalidate()
        }
    }
}
