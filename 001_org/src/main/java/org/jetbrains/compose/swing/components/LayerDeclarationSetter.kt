package org.jetbrains.compose.swing.components

import javax.swing.JLayer
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class LayerDeclarationSetter : Function2<SwingNodeHolder<*>, LayerDeclaration, Unit> {
    override fun invoke(set: SwingNodeHolder<*>, it: LayerDeclaration) {
        val component = set.component as JLayer<*>
        val eventMask = it.eventMask
        // With no event mask, the layer stops receiving events before its UI is set again.
        if (eventMask == null) {
            component.layerEventMask = 0
        }
        // The UI is reassigned whenever there is no mask, but only when it has changed if a mask
        // is given.
        if (eventMask == null || component.ui !== it.ui) {
            // The UI is set before a non-null event mask is applied.
            component.ui = it.ui
        }
        if (eventMask != null) {
            component.layerEventMask = eventMask
        }
    }
}
