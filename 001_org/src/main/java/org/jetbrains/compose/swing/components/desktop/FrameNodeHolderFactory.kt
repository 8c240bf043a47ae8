/*
 * Wraps a frame factory so each call creates a new internal frame and a new holder around it.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.JInternalFrame
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class FrameNodeHolderFactory(private val factory: () -> JInternalFrame) : () -> SwingNodeHolder<JInternalFrame> {
    override fun invoke(): SwingNodeHolder<JInternalFrame> {
        return SwingNodeHolder<JInternalFrame>(factory())
    }
}
