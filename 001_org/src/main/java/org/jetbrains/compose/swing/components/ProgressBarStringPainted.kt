/*
 * Sets whether a progress bar paints its string; the component must be a JProgressBar and the
 * value a non-null Boolean.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JProgressBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressBarStringPainted : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JProgressBar).isStringPainted = value as Boolean
    }
}
