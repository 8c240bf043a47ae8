/*
 * Creates a frame node's internal frame from its title, its control flags and its declared bounds.
 */
package org.jetbrains.compose.swing.components.desktop

import java.awt.Rectangle
import javax.swing.JInternalFrame
import javax.swing.WindowConstants

internal class FrameNodeCreate(
    private val title: String,
    private val controls: InternalFrameControls,
    private val declaredBounds: Rectangle,
    private val applied: AppliedFrameState,
) : () -> JInternalFrame {
    /**
     * The flags go to the constructor in its order: resizable, closable, maximizable, iconifiable.
     */
    override fun invoke(): JInternalFrame =
        JInternalFrame(
            title,
            controls.resizable,
            controls.closable,
            controls.maximizable,
            controls.iconifiable,
        ).apply {
            bounds = declaredBounds
            // Seeds the applied state with the bounds the frame actually holds.
            applied.bounds = bounds
            // Close requests are ignored by the frame itself.
            defaultCloseOperation = WindowConstants.DO_NOTHING_ON_CLOSE
            // Internal frames start hidden, so the frame is shown at once.
            isVisible = true
        }
}
