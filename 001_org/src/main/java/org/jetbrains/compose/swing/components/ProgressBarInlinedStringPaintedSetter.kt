/*
 * Turns drawing of the progress string on or off for the held bar; newValue must be a non-null
 * Boolean.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressBarInlinedStringPaintedSetter : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) = with(holder.component as JProgressBar) {
        this.isStringPainted = newValue as Boolean
    }
}
