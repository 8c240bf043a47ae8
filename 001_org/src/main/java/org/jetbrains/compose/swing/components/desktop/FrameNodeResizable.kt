/*
 * Sets whether an internal frame can be resized by the user; the untyped new value must be a
 * Boolean.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JInternalFrame
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class FrameNodeResizable : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) {
        (holder.component as JInternalFrame).isResizable = newValue as Boolean
    }
}
