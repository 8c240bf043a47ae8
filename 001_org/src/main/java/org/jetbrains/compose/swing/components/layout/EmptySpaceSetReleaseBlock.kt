/*
 * Sets the holder's releaseBlock to an EmptySpaceReleaseAction wrapping the callback, or null when
 * none is given.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.Box
import org.jetbrains.compose.swing.node.SwingNodeHolder

val EmptySpaceSetReleaseBlock: SwingNodeHolder<out Box.Filler>.(((Box.Filler) -> Unit)?) -> Unit = { release ->
    releaseBlock = release?.let { EmptySpaceReleaseAction(it, this) }
}
