/*
 * Drives Compose frames on the Swing event thread through a BroadcastFrameClock. The first awaiter
 * posts a frame, while settleInPlace runs synchronously, alternating dispatcher flushes and frames
 * until the recomposer is idle or MAX_FRAMES is reached. Disposing stops both paths and cancels
 * waiting frames.
 */
package org.jetbrains.compose.swing.core

import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import javax.swing.SwingUtilities

/**
 * The frame clock of a [SwingUiDispatcher]. A frame is sent on the event thread as soon as someone
 * awaits one; [settleInPlace] sends it at once, after an input event or a reported user change.
 */
public class SwingFrameClock internal constructor(private val dispatcher: SwingUiDispatcher) : MonotonicFrameClock {
    /**
     * Called when a frame is first awaited; the frame then goes out on a later event-thread turn.
     */
    private val clock = BroadcastFrameClock { SwingUtilities.invokeLater(::sendFrame) }
    private var recomposer: Recomposer? = null
    private var disposed = false

    /** Set by [EventDispatchHook] when an input event was dispatched and no settlement ran since. */
    public var settlementOwedForEvent: Boolean = false

    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R = clock.withFrameNanos(onFrame)

    /** Settlements run while [recomposer] has work pending. */
    public fun pace(recomposer: Recomposer) {
        this.recomposer = recomposer
    }

    private fun sendFrame() {
        // Does nothing after dispose, or when a settlement already served every awaiter before
        // this posted call ran.
        if (!disposed && clock.hasAwaiters) clock.sendFrame(System.nanoTime())
    }

    /**
     * Brings state changes made so far onto the components now: sends the pending apply
     * notifications, then runs the recomposer's tasks and frames until it is idle.
     */
    public fun settleInPlace() {
        // Cleared first, so the owed flag resets even when the clock is disposed.
        settlementOwedForEvent = false
        if (disposed) return
        // Apply notifications go out first, so state written by listeners is marked for
        // recomposition before pending work is checked.
        Snapshot.sendApplyNotifications()
        // Bounded: an animation awaits a frame on every frame.
        repeat(MAX_FRAMES) {
            // Inside a running flush the queue cannot be drained from here, so settlement stops.
            if (!dispatcher.flush()) return
            if (recomposer?.hasPendingWork != true && !clock.hasAwaiters) return
            sendFrame()
        }
        // Drains the tasks the last frame queued, even when the frame cap ended the loop.
        dispatcher.flush()
    }

    public fun dispose() {
        disposed = true
        EventDispatchHook.unsubscribe(this)
        clock.cancel()
    }

    private companion object {
        /**
         * An animation awaits every frame, so it gets at most four frames here; the rest follow
         * through posted frames.
         */
        const val MAX_FRAMES = 4
    }
}
