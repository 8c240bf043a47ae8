/*
 * Update function that installs or removes a paint callback on the CallbackLayerUI and repaints
 * the node's JLayer.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import java.awt.Graphics
import javax.swing.JLayer
import javax.swing.plaf.ComponentUI
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class LayerOnPaintUpdate(private val delegate: CallbackLayerUI) : Function2<SwingNodeHolder<*>, Function4<Component?, Component?, Graphics, ComponentUI?, Unit>?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, onPaint: Function4<Component?, Component?, Graphics, ComponentUI?, Unit>?) {
        val component = holder.component as JLayer<*>
        delegate.onPaint = onPaint
        // Removing the callback also clears the paint observer's recorded reads when an observer
        // exists.
        if (onPaint == null) {
            delegate.paintObserver?.clearReads()
        }
        // Repaints the layer so the new or removed callback takes effect.
        component.repaint()
    }
}
