/*
 * Binds a release callback to one holder, so invoking it passes the component that holder has at
 * that moment to the callback.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSpinner
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SpinnerReleaseAction(
    private val release: (JSpinner) -> Unit,
    private val holder: SwingNodeHolder<out JSpinner>
) : () -> Unit {
    override fun invoke() {
        release.invoke(holder.component)
    }
}
