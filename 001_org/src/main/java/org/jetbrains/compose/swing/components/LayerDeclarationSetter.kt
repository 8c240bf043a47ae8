/*
 * Applies a LayerDeclaration to a node's JLayer by setting the layer UI and the layer event mask.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import javax.swing.JLayer
import javax.swing.plaf.LayerUI
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class LayerDeclarationSetter : Function2<SwingNodeHolder<*>, LayerDeclaration<*>, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, declaration: LayerDeclaration<*>) {
        val component = @Suppress("UNCHECKED_CAST") (holder.component as JLayer<Component>)
        val eventMask = declaration.eventMask
        // A null mask resets the event mask to 0, and the UI is then always reassigned.
        if (eventMask == null) {
            component.layerEventMask = 0
        }
        // With a non-null mask, the UI is replaced only when it is a different instance, since the
        // check uses identity.
        if (eventMask == null || component.ui !== declaration.ui) {
            // The UI is set before a non-null event mask is applied.
            @Suppress("UNCHECKED_CAST")
            component.ui = declaration.ui as LayerUI<in Component>
        }
        if (eventMask != null) {
            component.layerEventMask = eventMask
        }
    }
}
