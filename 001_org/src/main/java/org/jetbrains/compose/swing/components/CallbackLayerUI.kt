/*
 * Gives a JLayer a LayerUI whose painting and mouse handling go to callbacks that can be replaced
 * at any time. paint routes through onPaint only once per paint, guarded by a reentrancy flag, and
 * runs inside the paint observer's read tracking when there is one. The three mouse hooks forward
 * each event to the matching callback in callbacks.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import java.awt.Graphics
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.plaf.ComponentUI
import javax.swing.plaf.LayerUI
import org.jetbrains.compose.swing.node.observeReads

/**
 * The layer UI of [Layer]: one per layer, its callbacks swapped as the composition declares them.
 * [onPaint] gets the layer, its view, the graphics and this UI, whose [paint] then draws the
 * layer's content; the state it reads while painting repaints the layer when it changes.
 */
internal class CallbackLayerUI : LayerUI<Component>() {
    /**
     * While this is null, the mouse hooks below drop the events they receive.
     */
    var callbacks: LayerCallbacks? = null
    var onPaint: Function4<Component?, Component?, Graphics, ComponentUI?, Unit>? = null
    /**
     * When set, the reads made during onPaint are tracked through it; when null, onPaint runs
     * untracked.
     */
    var paintObserver: PaintObserverElement.Node? = null

    // Set while onPaint runs, so its call back into paint draws the content.
    private var painting = false

    override fun paint(g: Graphics, c: JComponent) {
        val paint = onPaint
        // If there is no onPaint, or this is onPaint's own call back into paint, LayerUI's default
        // painting draws the view.
        if (paint == null || painting) return super.paint(g, c)
        painting = true
        try {
            val draw = { paint(c, (c as JLayer<*>).view, g, this) }
            // With no paint observer, the ?. yields null and the elvis operator runs draw
            // directly.
            paintObserver?.observeReads(draw) ?: draw()
        } finally {
            // The flag is reset in finally, so an exception from onPaint cannot leave every later
            // paint stuck on the fallback path.
            painting = false
        }
    }

    override fun processMouseEvent(e: MouseEvent, l: JLayer<out Component>) {
        callbacks?.onMouseEvent?.invoke(e)
    }

    override fun processMouseMotionEvent(e: MouseEvent, l: JLayer<out Component>) {
        callbacks?.onMouseMotionEvent?.invoke(e)
    }

    override fun processMouseWheelEvent(e: MouseWheelEvent, l: JLayer<out Component>) {
        callbacks?.onMouseWheelEvent?.invoke(e)
    }
}
