/*
 * Sets the held bar's orientation from any Number truncated to Int, so 1.9 becomes 1; Swing
 * rejects anything other than HORIZONTAL or VERTICAL.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressBarInlinedOrientationSetter : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) = with(holder.component as JProgressBar) {
        this.orientation = (newValue as Number).toInt()
    }
}
