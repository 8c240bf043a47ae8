/*
 * Release callback bound to a holder; calling it passes the holder's current component to release.
 */
package org.jetbrains.compose.swing.components

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class LayerNodeReleaseBlock(private val release: (component: Any?) -> Unit, private val holder: SwingNodeHolder<*>) : Function0<Unit> {
    override fun invoke() {
        release(holder.component)
    }
}
