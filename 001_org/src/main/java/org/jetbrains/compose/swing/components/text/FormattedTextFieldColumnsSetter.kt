/*
 * Sets the column count on the held formatted text field, accepting any Number, then revalidates
 * the component.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object FormattedTextFieldColumnsSetter : ((SwingNodeHolder<*>, Any?) -> Unit) {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // Any Number type is accepted; toInt truncates a fraction, so 12.7 becomes 12.
        val columns = (value as Number).toInt()
        val jFormattedTextField = (holder as SwingNodeHolder<JFormattedTextField>).component
        jFormattedTextField.columns = columns
        // A new column count changes the preferred width, so revalidate queues a fresh layout pass
        // for the containing hierarchy.
        jFormattedTextField.revalidate()
    }
}
