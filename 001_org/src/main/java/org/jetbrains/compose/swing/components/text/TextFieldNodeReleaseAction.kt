/*
 * Runs a release callback on the holder's component. The component is read when the action runs,
 * not when it is built.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextFieldNodeReleaseAction(
    private val release: (JTextField) -> Unit,
    private val holder: SwingNodeHolder<out JTextField>,
) : () -> Unit {
    override fun invoke() {
        release(holder.component)
    }
}
