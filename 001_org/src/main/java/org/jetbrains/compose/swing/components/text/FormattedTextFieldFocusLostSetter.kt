/*
 * Applies a focus-lost behavior code to the held formatted text field, converting any Number to
 * Int; JFormattedTextField throws IllegalArgumentException for codes other than COMMIT,
 * COMMIT_OR_REVERT, REVERT or PERSIST.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object FormattedTextFieldFocusLostSetter : ((SwingNodeHolder<*>, Any?) -> Unit) {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        val behavior = (value as Number).toInt()
        val jFormattedTextField = (holder as SwingNodeHolder<JFormattedTextField>).component
        jFormattedTextField.focusLostBehavior = behavior
    }
}
