/*
 * Update function that passes a layer node's callbacks, or null, to the CallbackLayerUI it was
 * built with.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JLayer
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class LayerCallbacksUpdate(private val delegate: CallbackLayerUI) : Function2<SwingNodeHolder<*>, LayerCallbacks?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, callbacks: LayerCallbacks?) {
        val component = holder.component as JLayer<*>
        delegate.callbacks = callbacks
    }
}
