/*
 * Sets an internal frame's title from an untyped new value, which must be a String or the cast
 * throws.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JInternalFrame
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class FrameNodeTitle : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, newValue: Any?) {
        (holder.component as JInternalFrame).title = newValue as String
    }
}
