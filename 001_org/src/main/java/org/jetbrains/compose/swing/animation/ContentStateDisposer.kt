/*
 * Dispose result that drops one content state from the visible list and from the root scope's
 * target size map.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ContentStateDisposer<S>(
    private val currentlyVisible: SnapshotStateList<S>,
    private val stateForContent: S,
    private val rootScope: AnimatedContentTransitionScopeImpl<S>
) : DisposableEffectResult {
    override fun dispose() {
        // Only the first equal entry is removed.
        currentlyVisible.remove(stateForContent)
        rootScope.targetSizeMap.remove(stateForContent)
    }
}
