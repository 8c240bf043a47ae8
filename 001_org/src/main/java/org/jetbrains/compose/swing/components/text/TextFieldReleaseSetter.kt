/*
 * Sets a holder's release block to an action wrapping the callback, or to null when no callback is
 * given.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.SwingNodeHolder

object TextFieldReleaseSetter : (SwingNodeHolder<out JTextField>, ((JTextField) -> Unit)?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out JTextField>, release: ((JTextField) -> Unit)?) {
        holder.releaseBlock = release?.let { TextFieldReleaseAction(it, holder) }
    }
}
