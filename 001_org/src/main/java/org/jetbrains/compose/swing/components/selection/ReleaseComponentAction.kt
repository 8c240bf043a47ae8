/*
 * Zero-argument action that calls the release function with the holder's component, read at call
 * time.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.node.SwingNodeHolder
import java.awt.Component

internal class ReleaseComponentAction(
    private val release: (Component) -> Unit,
    private val holder: SwingNodeHolder<*>
) : () -> Unit {
    override operator fun invoke() {
        release(holder.component)
    }
}
