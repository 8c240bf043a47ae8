/*
 * Creates a new, empty JTextPane on each call.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextPane

internal object TextPaneFactory : (() -> JTextPane) {
    override fun invoke(): JTextPane = JTextPane()
}
