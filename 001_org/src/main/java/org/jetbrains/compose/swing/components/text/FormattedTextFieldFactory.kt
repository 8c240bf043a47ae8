/*
 * Creates a new JFormattedTextField with no value and no formatter factory set.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

internal object FormattedTextFieldFactory : (() -> JFormattedTextField) {
    override fun invoke(): JFormattedTextField = JFormattedTextField()
}
