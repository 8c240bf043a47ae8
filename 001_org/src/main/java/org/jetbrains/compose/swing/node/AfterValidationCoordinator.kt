/*
 * Queues one action per target and runs all of them in a single deferred turn, after forcing Swing
 * to validate the pending layouts first.
 */
package org.jetbrains.compose.swing.node

import java.awt.Component
import javax.swing.RepaintManager
import org.jetbrains.compose.swing.util.DeferredAction

/**
 * Runs actions requested for modifier nodes and holders once Swing has validated the pending
 * layouts; a request whose target left its owner meanwhile is dropped.
 */
public class AfterValidationCoordinator internal constructor() {
    private class Request(val owner: SwingCompositionOwner, val action: () -> Unit)

    /**
     * Keyed by target and kept in insertion order. A repeated request replaces the action but
     * keeps its first position, because LinkedHashMap keeps the order when a key is put again.
     */
    private val requests = LinkedHashMap<Any, Request>()
    private val turn = DeferredAction(::runRequests)

    /** A later request for the same [target] replaces an earlier one. */
    internal fun <T : Any> request(owner: SwingCompositionOwner, target: T, action: (T) -> Unit) {
        requests[target] = Request(owner) { action(target) }
        turn.schedule()
    }

    internal fun cancel(target: Any) {
        requests.remove(target)
    }

    private fun runRequests() {
        // The null is cast to Component so Kotlin can choose between the Component and JComponent
        // overloads of currentManager.
        RepaintManager.currentManager(null as Component?).validateInvalidComponents()
        // Copied and cleared before running, so an action that makes a new request puts it in a
        // fresh map for a later turn.
        val due = requests.entries.map { it.key to it.value }
        requests.clear()
        for ((target, request) in due) {
            if (target.isOwnedBy(request.owner)) request.action()
        }
    }
}
