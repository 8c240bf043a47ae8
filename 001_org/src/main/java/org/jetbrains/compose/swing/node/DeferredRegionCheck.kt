package org.jetbrains.compose.swing.node

import java.util.Collections
import java.util.IdentityHashMap
import org.jetbrains.compose.swing.util.DeferredAction

/**
 * Every host whose one-child-per-region check is waiting for the next scheduled turn.
 *
 * One turn checks them all: the identity set deduplicates, so a host held several times before the turn runs is
 * checked once.
 */
internal class DeferredRegionCheck(check: (SwingNodeHolder<*>) -> Unit) {
    /**
     * Identity set: two holders that compare equal are still checked separately.
     */
    private val hosts = Collections.newSetFromMap(IdentityHashMap<SwingNodeHolder<*>, Boolean>())
    private val turn = DeferredAction {
        // Copied and cleared before checking, so a host held again during the check waits for the
        // next turn instead of being lost or checked in this one.
        val pending = hosts.toList()
        hosts.clear()
        pending.forEach(check)
    }

    fun hold(host: SwingNodeHolder<*>) {
        hosts.add(host)
    }

    fun schedule() {
        if (hosts.isNotEmpty()) turn.schedule()
    }
}
