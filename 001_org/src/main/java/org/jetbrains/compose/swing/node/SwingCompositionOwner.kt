/*
 * Declares the owner that nodes call to queue work after validation or layout invalidation, each
 * with a matching cancel call, and shares a snapshot observer, update batch, optional diagnostics
 * and coroutine context.
 */
package org.jetbrains.compose.swing.node

import kotlin.coroutines.CoroutineContext
import org.jetbrains.compose.swing.core.SwingCompositionDiagnostics
import org.jetbrains.compose.swing.modifier.SwingModifier

internal interface SwingCompositionOwner {
    val snapshotObserver: OwnerSnapshotObserver

    /**
     * The action gets back the same node typed as N, so callers need no cast.
     */
    fun <N : SwingModifier.Node> requestAfterValidation(node: N, action: (N) -> Unit)

    fun cancelAfterValidation(node: SwingModifier.Node)

    fun invalidateLayout(node: SwingNodeHolder<*>)

    fun cancelLayoutInvalidation(node: SwingNodeHolder<*>)

    fun settleNow()

    val updateBatch: ComponentUpdateBatch

    val diagnostics: SwingCompositionDiagnostics?

    val coroutineContext: CoroutineContext
}
