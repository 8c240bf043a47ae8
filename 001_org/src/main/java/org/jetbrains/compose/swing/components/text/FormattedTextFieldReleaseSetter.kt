/*
 * Installs a release block on the holder that pairs the given callback with that same holder. A
 * null callback clears the holder's release block to null.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object FormattedTextFieldReleaseSetter : ((SwingNodeHolder<out JFormattedTextField>, ((JFormattedTextField) -> Unit)?) -> Unit) {
    override fun invoke(holder: SwingNodeHolder<out JFormattedTextField>, value: ((JFormattedTextField) -> Unit)?) {
        holder.releaseBlock = value?.let {
            FormattedTextFieldReleaseBlock(
                it, holder
            )
        }
    }

}
