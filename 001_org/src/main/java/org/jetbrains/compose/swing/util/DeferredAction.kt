package org.jetbrains.compose.swing.util

import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.SwingUtilities

internal class DeferredAction(
    private val action: () -> Unit,
) {
    private val scheduled = AtomicBoolean(false)

    /** Runs [action] later on the EDT; calls made before it runs are merged into one run. */
    fun schedule() {
        // Only the first caller since the last run posts to the EDT.
        if (scheduled.getAndSet(true)) {
            return
        }
        SwingUtilities.invokeLater {
            // Cleared before action runs, so a schedule() call made during action queues a fresh
            // run instead of being dropped.
            scheduled.set(false)
            action()
        }
    }
}
