/*
 * Applies a maximized flag to a frame node through applyMaximized, together with the applied frame
 * state.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JInternalFrame
import androidx.compose.runtime.State
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class FrameNodeMaximized(
    private val applied: AppliedFrameState,
    private val target: State<InternalFrameState>,
) : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) {
        @Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
        holder as SwingNodeHolder<JInternalFrame>
        // Reads target.value on every call, so the current target state is passed rather than one
        // captured earlier.
        applyMaximized(holder.component, newValue as Boolean, applied, target.value)
    }
}
