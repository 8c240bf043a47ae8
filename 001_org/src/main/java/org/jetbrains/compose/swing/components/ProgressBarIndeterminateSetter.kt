/*
 * Toggles indeterminate mode on the holder's progress bar; a null or non-Boolean value makes the
 * cast throw.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressBarIndeterminateSetter : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) = with(holder.component as JProgressBar) {
        this.isIndeterminate = newValue as Boolean
    }
}
