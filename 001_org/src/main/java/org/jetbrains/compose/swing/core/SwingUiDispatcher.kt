/*
 * Queues coroutine tasks under a lock and drains them on the event thread, either from one posted
 * invokeLater or synchronously from the frame clock's settlement. The posted flag keeps at most
 * one drain posted at a time, and the flushing flag stops a drain from re-entering itself.
 */
package org.jetbrains.compose.swing.core

import javax.swing.SwingUtilities
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Runs coroutines on the Swing event thread. Tasks wait in a queue drained by one posted event,
 * or in place by [flush], so that a settlement can run recomposition before an event returns.
 */
public class SwingUiDispatcher : CoroutineDispatcher() {
    /** The clock that drives the recomposer running on this dispatcher. */
    public val frameClock: SwingFrameClock = SwingFrameClock(this)

    private val queue = ArrayDeque<Runnable>()
    private var posted = false
    private var flushing = false

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        synchronized(queue) {
            queue.addLast(block)
            // A drain is already posted and has not yet emptied the queue, so it will run this
            // task.
            if (posted) return
            posted = true
        }
        SwingUtilities.invokeLater(::flush)
    }

    /** Runs the queued tasks, and those they queue, now; false when called inside a flush. */
    internal fun flush(): Boolean {
        // Re-entry comes from a task that triggers settlement; the outer loop still runs whatever
        // was queued meanwhile.
        if (flushing) return false
        flushing = true
        try {
            while (true) {
                val task = synchronized(queue) {
                    // posted is cleared under the lock only once the queue is empty, so a dispatch
                    // racing with this posts a new drain.
                    queue.removeFirstOrNull() ?: run { posted = false; null }
                } ?: return true
                task.run()
            }
        } finally {
            flushing = false
        }
    }
}
