/*
 * Installs a release callback on a holder by wrapping it in a ProgressBarReleaseAction bound to
 * that holder; passing null clears any earlier release block.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

object ProgressBarReleaseSetter : (SwingNodeHolder<out JProgressBar>, ((component: JProgressBar) -> Unit)?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<out JProgressBar>, release: ((component: JProgressBar) -> Unit)?) {
        holder.releaseBlock = release?.let {
            ProgressBarReleaseAction(it, holder)
        }
    }
}
