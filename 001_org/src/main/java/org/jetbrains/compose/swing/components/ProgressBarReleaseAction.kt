/*
 * Runs a release callback on the holder's component, reading the component when the action is
 * invoked, not when it is built.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressBarReleaseAction(
    private val release: (component: JProgressBar) -> Unit,
    private val holder: SwingNodeHolder<out JProgressBar>,
) : () -> Unit {
    override fun invoke() = release.invoke(holder.component)

}
