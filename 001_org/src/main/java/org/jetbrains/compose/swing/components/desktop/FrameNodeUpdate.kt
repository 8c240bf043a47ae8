package org.jetbrains.compose.swing.components.desktop

import androidx.compose.runtime.State
import java.awt.Rectangle
import org.jetbrains.compose.swing.node.SwingNodeUpdater

/**
 * Applies declared frame properties to a node; declared bounds, maximized and iconified are
 * reconciled against the applied state so user changes are not overwritten needlessly.
 */
private class FrameNodeUpdate(
        private val title: String,
        private val controls: InternalFrameControls,
        private val declaredBounds: Rectangle,
        private val declaredMaximized: Boolean,
        private val declaredIconified: Boolean,
        private val applied: AppliedFrameState,
        private val target: State<InternalFrameState>
) : (SwingNodeUpdater) -> Unit {

    override fun invoke(updater: SwingNodeUpdater) {
        updater.frameUpdate()
    }

    private fun SwingNodeUpdater.frameUpdate() {
        set(title, titleSetter())
        set(controls.closable, closableSetter())
        set(controls.resizable, resizableSetter())
        set(controls.maximizable, maximizableSetter())
        set(controls.iconifiable, iconifiableSetter())
        // Bounds use update rather than set, so the updater runs on every recomposition, not only
        // when the rectangle changes; it compares against the applied state itself.
        update(declaredBounds, boundsUpdater(applied))
        set(declaredMaximized, maximizedSetter(applied, target))
        set(declaredIconified, iconifiedSetter(applied, target))
    }
}
