/*
 * Registers, once per process, a global write observer that posts Snapshot.sendApplyNotifications
 * to the Swing event thread. Writes made before the posted task runs share that one task.
 */
package org.jetbrains.compose.swing.core

import androidx.compose.runtime.snapshots.Snapshot
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.SwingUtilities

/**
 * Sends the apply notifications of global snapshot writes on the event thread, so that state
 * written outside a composition (from listeners, threads) reaches the recomposers.
 */
public object GlobalSnapshotManager {
    private val started = AtomicBoolean(false)
    private val sending = AtomicBoolean(false)

    public fun ensureStarted() {
        // Only the first caller registers the observer; every later call returns here, so it is
        // never registered twice.
        if (!started.compareAndSet(false, true)) return
        Snapshot.registerGlobalWriteObserver {
            // Writes in a burst share one notification.
            if (sending.compareAndSet(false, true)) {
                SwingUtilities.invokeLater {
                    // Cleared before sending, so a write made during or after the send posts a
                    // fresh task instead of being lost.
                    sending.set(false)
                    Snapshot.sendApplyNotifications()
                }
            }
        }
    }
}
