/*
 * Wraps the release function in a LayerNodeReleaseBlock bound to this holder; passing null clears
 * releaseBlock.
 */
package org.jetbrains.compose.swing.components

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal val LayerNodeReleaseSetter = fun SwingNodeHolder<*>.(release: ((component: Any?) -> Unit)?) {
    releaseBlock = release?.let {
        LayerNodeReleaseBlock(it, this)
    }
}
