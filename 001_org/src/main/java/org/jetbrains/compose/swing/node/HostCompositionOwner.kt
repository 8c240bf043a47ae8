/*
 * Gives a hosted composition the services its nodes use: a snapshot observer for their state
 * reads, an update batch, optional diagnostics and after-validation work. Requests and
 * cancellations for modifier nodes and for layout invalidation all go to
 * sharedAfterValidationCoordinator, keyed by node. A layout invalidation is the same kind of
 * request, with RevalidateComponent as its action.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.snapshots.Snapshot
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import org.jetbrains.compose.swing.core.SwingCompositionDiagnostics
import org.jetbrains.compose.swing.core.SwingUiDispatcher
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.tooling.isDebugInspectorInfoEnabled

/** The owner of one hosted composition; [coroutineContext] is its parent's effect context. */
internal class HostCompositionOwner(override val coroutineContext: CoroutineContext) : SwingCompositionOwner {
    override val snapshotObserver = OwnerSnapshotObserver()
    override val updateBatch = ComponentUpdateBatch()
    /**
     * Created only when the inspector system property is set at construction, and otherwise null
     * for the owner's whole life.
     */
    override val diagnostics: SwingCompositionDiagnostics? =
        if (isDebugInspectorInfoEnabled()) SwingCompositionDiagnostics() else null

    override fun <N : SwingModifier.Node> requestAfterValidation(node: N, action: (N) -> Unit) =
        sharedAfterValidationCoordinator.request(this, node, action)

    override fun cancelAfterValidation(node: SwingModifier.Node) = sharedAfterValidationCoordinator.cancel(node)

    override fun invalidateLayout(node: SwingNodeHolder<*>) =
        sharedAfterValidationCoordinator.request(this, node, RevalidateComponent)

    override fun cancelLayoutInvalidation(node: SwingNodeHolder<*>) = sharedAfterValidationCoordinator.cancel(node)

    /** Runs the recomposition that state changes made so far call for, before returning. */
    override fun settleNow() {
        // The interceptor of the parent effect context decides how to settle. A SwingUiDispatcher
        // settles its own frame clock in place; any other interceptor, or none, only sends apply
        // notifications for the global snapshot.
        val dispatcher = coroutineContext[ContinuationInterceptor] as? SwingUiDispatcher
        if (dispatcher != null) dispatcher.frameClock.settleInPlace() else Snapshot.sendApplyNotifications()
    }

    fun dispose() {
        snapshotObserver.stop()
    }
}
