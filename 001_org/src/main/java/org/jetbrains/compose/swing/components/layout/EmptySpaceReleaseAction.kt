/*
 * When invoked, passes the holder's component, read at that moment, to the stored release
 * callback.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.Box
import org.jetbrains.compose.swing.node.SwingNodeHolder

class EmptySpaceReleaseAction(
    private val release: (Box.Filler) -> Unit,
    private val holder: SwingNodeHolder<out Box.Filler>,
) : () -> Unit {
    override fun invoke() {
        release(holder.component)
    }
}
