package org.jetbrains.compose.swing.core

import java.awt.AWTEvent
import java.awt.Component
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities
import org.jetbrains.annotations.VisibleForTesting

/**
 * A toolkit-level [AWTEventListener] that watches the input events dispatched to components of a subscribed toolkit.
 *
 * Each such event marks the subscribed [SwingFrameClock]s as owing a settlement. A separate invocation is then
 * enqueued on the event dispatch thread that settles every clock still owing one.
 */
object EventDispatchHook : AWTEventListener {
    private val subscribers = mutableMapOf<Toolkit, MutableSet<SwingFrameClock>>()

    /**
     * Focus, key, mouse, mouse-motion and input-method events.
     */
    private const val SETTLED_EVENTS =
        AWTEvent.FOCUS_EVENT_MASK or
                AWTEvent.KEY_EVENT_MASK or
                AWTEvent.MOUSE_EVENT_MASK or
                AWTEvent.MOUSE_MOTION_EVENT_MASK or
                AWTEvent.INPUT_METHOD_EVENT_MASK

    /**
     * Attaches the event listener to [toolkit] when [clock] is its first subscriber.
     */
    fun subscribe(toolkit: Toolkit, clock: SwingFrameClock) {
        var isFirst = false
        // The listener is registered once per toolkit, only when its subscriber set is first
        // created.
        val relevantSubs = subscribers.getOrPut(toolkit) {
            isFirst = true
            mutableSetOf()
        }

        when {
            isFirst -> {
                toolkit.addAWTEventListener(this, SETTLED_EVENTS)
            }
        }
        relevantSubs.add(clock)
    }

    fun unsubscribe(clock: SwingFrameClock) {
        val (toolkit, clocks) = subscribers.entries.find { clock in it.value } ?: return
        clocks.remove(clock)
        // The last clock leaving a toolkit removes both the map entry and the listener, so the
        // next subscribe registers it again.
        if (clocks.isEmpty()) {
            subscribers.remove(toolkit)
            toolkit.removeAWTEventListener(this)
        }
    }

    @VisibleForTesting
    fun subscriberCount(toolkit: Toolkit) = subscribers[toolkit].orEmpty().size

    override fun eventDispatched(event: AWTEvent) {
        // Events whose source is not a Component carry no toolkit and are ignored.
        val toolkit = ((event.source as? Component)?.toolkit ?: return)
        if (event.id == MouseEvent.MOUSE_MOVED) {
            // Processing settlement after every mouse-move occurrence is expensive, so skip these
            return
        }

        // Clocks already owing a settlement are skipped, so a burst of events enqueues at most one
        // pending settle per clock.
        val receivers = subscribers[toolkit].orEmpty()
            .filterNot { it.settlementOwedForEvent }

        if (receivers.isEmpty()) return

        receivers.forEach {
            // Now owed to them
            it.settlementOwedForEvent = true
        }
        // Settling is deferred until after the current event finishes dispatching on the event
        // dispatch thread.
        SwingUtilities.invokeLater {
            receivers.forEach {
                // But (check necessary in case of a subsequent event dispatch before settling got processed): still owed to them
                if (it.settlementOwedForEvent) {
                    it.settleInPlace()
                }
            }
        }
    }

}
