/*
 * Installs or clears a holder's release block. A non-null callback is wrapped in an action bound
 * to that holder, and null clears the block.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextField
import org.jetbrains.compose.swing.node.SwingNodeHolder

object TextFieldNodeReleaseSetter : (SwingNodeHolder<out JTextField>, ((JTextField) -> Unit)?) -> Unit {

    override fun invoke(holder: SwingNodeHolder<out JTextField>, release: ((JTextField) -> Unit)?) {
        holder.releaseBlock = release?.let { TextFieldNodeReleaseAction(it, holder) }
    }
}
