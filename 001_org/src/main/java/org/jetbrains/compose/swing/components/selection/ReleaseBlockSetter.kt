/*
 * Wraps a non-null release function so it gets the holder's component when run, while null clears
 * the holder's release block.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.node.SwingNodeHolder
import java.awt.Component

internal object ReleaseBlockSetter : Function2<SwingNodeHolder<*>, ((Component) -> Unit)?, Unit> {
    override operator fun invoke(swingNodeHolder: SwingNodeHolder<*>, release: ((Component) -> Unit)?): Unit {
        swingNodeHolder.releaseBlock = if (release != null) ReleaseComponentAction(release, swingNodeHolder) else null
    }
}
