/*
 * Changes the bar's maximum from a Number, then writes back the value captured at construction, so
 * that value is shown again within the new bounds.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressBarMaximumSetter(private val value: Int) : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) = with(holder.component as JProgressBar) {
        // A DefaultBoundedRangeModel keeps minimum <= value <= maximum, so a maximum of 50 pulls a
        // value of 80 down to 50; if the maximum later rises to 100, re-applying the captured 80
        // restores it.
        this.maximum = (newValue as Number).toInt()
        // Re-apply the requested value once the bound has changed.
        this.value = this@ProgressBarMaximumSetter.value
    }
}
