/*
 * Calls the release callback with the holder's component, which is looked up at the moment the
 * action runs.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextFieldReleaseAction(
    private val release: (JTextField) -> Unit,
    private val holder: SwingNodeHolder<out JTextField>,
) : () -> Unit {
    override fun invoke() {
        release(holder.component)
    }
}
