/*
 * Applies new bounds to an internal frame node by passing the frame, the Rectangle and the applied
 * frame state to applyBounds.
 */
package org.jetbrains.compose.swing.components.desktop

import java.awt.Rectangle
import javax.swing.JInternalFrame
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class FrameNodeBounds(private val applied: AppliedFrameState) : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) {
        @Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
        holder as SwingNodeHolder<JInternalFrame>
        // A value that is not a Rectangle makes this cast throw.
        applyBounds(holder.component, newValue as Rectangle, applied)
    }
}
