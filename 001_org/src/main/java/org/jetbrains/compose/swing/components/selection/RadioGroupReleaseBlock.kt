/*
 * Wraps a radio-button release callback as a no-argument block that passes the holder's component,
 * read at call time, to the callback.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JRadioButton

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class RadioGroupReleaseBlock(private val release: (JRadioButton) -> Unit,
                                      private val holder: SwingNodeHolder<out JRadioButton>): () -> Unit {
    override fun invoke() {
        release(holder.component)
    }
}
