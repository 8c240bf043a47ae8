/*
 * Pushes a frame's declared title, control flags, bounds and maximized and iconified flags onto
 * its JInternalFrame through the node updater. Each property goes to its own FrameNode handler.
 * The bounds, maximized and iconified handlers share the AppliedFrameState instance, and the last
 * two also receive the target InternalFrameState.
 */
package org.jetbrains.compose.swing.components.desktop

import androidx.compose.runtime.State
import java.awt.Rectangle
import javax.swing.JInternalFrame
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.set
import org.jetbrains.compose.swing.node.update

internal class FrameNodeUpdate(
        private val title: String,
        private val controls: InternalFrameControls,
        private val declaredBounds: Rectangle,
        private val declaredMaximized: Boolean,
        private val declaredIconified: Boolean,
        private val applied: AppliedFrameState,
        private val target: State<InternalFrameState>
) : (SwingNodeUpdater<JInternalFrame>) -> Unit {

    /**
     * Delegates to the extension so the set and update calls below resolve against the updater as
     * their receiver.
     */
    override fun invoke(updater: SwingNodeUpdater<JInternalFrame>) {
        updater.frameUpdate()
    }

    private fun SwingNodeUpdater<JInternalFrame>.frameUpdate() {
        set(title, FrameNodeTitle())
        set(controls.closable, FrameNodeClosable())
        set(controls.resizable, FrameNodeResizable())
        set(controls.maximizable, FrameNodeMaximizable())
        set(controls.iconifiable, FrameNodeIconifiable())
        // Bounds use update rather than set: the frame got its bounds when it was created, so they
        // are applied again only when the declared rectangle changes.
        update(declaredBounds, FrameNodeBounds(applied))
        set(declaredMaximized, FrameNodeMaximized(applied, target))
        set(declaredIconified, FrameNodeIconified(applied, target))
    }
}
