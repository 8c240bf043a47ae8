/*
 * Installs a release callback on a spinner node holder as an action bound to that holder; passing
 * null clears the holder's release block.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSpinner
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SpinnerReleaseBlockSetter : (SwingNodeHolder<out JSpinner>, ((JSpinner) -> Unit)?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out JSpinner>, release: ((JSpinner) -> Unit)?) {
        holder.releaseBlock = release?.let { SpinnerReleaseAction(it, holder) }
    }
}
