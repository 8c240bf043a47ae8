/*
 * Sets the text area's row count from any Number and then triggers a new layout.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea

import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextAreaSetRows : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JTextArea).run {
            // Fractions are dropped, so 5.2 gives 5 rows. A null value throws.
            setRows((value as Number).toInt())
            revalidate()
        }
    }
}
