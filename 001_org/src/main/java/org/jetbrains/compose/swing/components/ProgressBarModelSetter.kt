/*
 * Replaces the held bar's whole range model, which brings its minimum, maximum and value with it;
 * a null newValue passes the cast and goes straight to Swing.
 */
package org.jetbrains.compose.swing.components

import javax.swing.BoundedRangeModel
import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressBarModelSetter : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) = with(holder.component as JProgressBar) {
        this.model = newValue as BoundedRangeModel?
    }
}
