/*
 * Runs the optional close callback for any internal-frame event it receives; a null callback does
 * nothing.
 */
package org.jetbrains.compose.swing.components.desktop

import javax.swing.event.InternalFrameEvent

internal class FrameCloseListener(
        private val onClose: (() -> Unit)?,
) : (InternalFrameEvent) -> Unit {
    override fun invoke(event: InternalFrameEvent) {
        onClose?.invoke()
    }
}
