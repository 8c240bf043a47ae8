/*
 * Sets the held bar's current value from any Number truncated to Int; Swing's default model clamps
 * it into the minimum-to-maximum range.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressBarValueSetter : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) = with(holder.component as JProgressBar) {
        this.value = (newValue as Number).toInt()
    }
}
