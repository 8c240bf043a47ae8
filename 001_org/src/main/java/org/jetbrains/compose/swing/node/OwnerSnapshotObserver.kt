/*
 * Tracks the state that modifier nodes read and runs their change callbacks on the Swing event
 * thread. Reads are recorded with each node as its scope. There is one forwarder per distinct
 * onChanged callback, holding the nodes it serves, and clear removes a node from the observer and
 * from every forwarder.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.snapshots.SnapshotStateObserver
import javax.swing.SwingUtilities
import org.jetbrains.compose.swing.modifier.SwingModifier

/** Observes state reads of an owner's modifier nodes; changes are handled on the event thread. */
internal class OwnerSnapshotObserver {
    /**
     * Notifications that arrive off the event thread are posted to it with invokeLater; on the
     * event thread they run at once.
     */
    private val observer = SnapshotStateObserver { change ->
        if (SwingUtilities.isEventDispatchThread()) change() else SwingUtilities.invokeLater(change)
    }.also { it.start() }

    private val forwarders = HashMap<Any, Forwarder<*>>()

    fun <T : SwingModifier.Node> observeReads(node: T, onChanged: (T) -> Unit, block: () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val forwarder = forwarders.getOrPut(onChanged) { Forwarder(onChanged) } as Forwarder<T>
        forwarder.scopes.add(node)
        observer.observeReads(node, forwarder, block)
    }

    fun clear(node: Any) {
        observer.clear(node)
        forwarders.values.forEach { it.scopes.remove(node) }
    }

    fun stop() {
        observer.stop()
        observer.clear()
    }
}
