/*
 * Adapts a release callback into a no-argument block tied to one holder; each call reads the
 * holder's current component and passes it on.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class FormattedTextFieldReleaseBlock(
    private val release: (JFormattedTextField) -> Unit,
    private val holder: SwingNodeHolder<out JFormattedTextField>
) : () -> Unit {
    override fun invoke() {
        val jFormattedTextField = holder.component
        release(jFormattedTextField)
    }
}
