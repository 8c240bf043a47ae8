/*
 * Tracks and drives a scroll pane's position, and defines the attachments that place children into
 * a JScrollPane's viewport, headers and corners. ScrollState listens to one viewport's change
 * events. A requested position waits in pending until the view has a width, then it is clamped and
 * applied. After that, every viewport change copies the position into the state-backed x and y.
 * ViewportRegion installs the viewport child and applies the scroll increments that child
 * declared, whichever of the two arrives first. The header and corner slots share PaneSlot, whose
 * removal sets the slot back to null.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import java.awt.Component
import java.awt.Container
import java.awt.Point
import java.util.WeakHashMap
import javax.swing.JScrollPane
import javax.swing.JViewport
import javax.swing.ScrollPaneConstants
import javax.swing.event.ChangeListener
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.layout.SlotAttachment
import org.jetbrains.compose.swing.layout.parentProtocolOf

/**
 * The scroll position of a [ScrollPane]: [x] and [y] follow the user's scrolling, and [scrollTo]
 * moves the pane's view. A position asked for before the view is laid out is taken once it fits.
 */
@Stable
public class ScrollState(x: Int = 0, y: Int = 0) {
    /**
     * Backed by mutable int state, so composables that read x or y recompose as the user scrolls;
     * only follow writes them.
     */
    public var x: Int by mutableIntStateOf(x)
        private set
    public var y: Int by mutableIntStateOf(y)
        private set

    private var viewport: JViewport? = null
    /**
     * Starts at the constructor position, so a state created with x and y scrolls there once it is
     * bound and laid out; null means no request is waiting.
     */
    private var pending: Point? = Point(x, y)
    /**
     * A single listener instance, so unbind removes exactly the listener that bind added.
     */
    private val listener = ChangeListener { follow() }

    /** Scrolls to [x], [y], kept within the view. */
    public fun scrollTo(x: Int, y: Int) {
        pending = Point(x, y)
        // Before bind, follow returns at once and the point waits in pending.
        follow()
    }

    private fun follow() {
        val port = viewport ?: return
        val asked = pending
        val view = port.view
        // A view of zero width is treated as not laid out yet, so the request stays pending.
        if (asked != null && view != null && view.width > 0) {
            // Clamped to the scrollable range. For example, a view 1000 wide in a port 300 wide
            // allows x from 0 to 700, so asking for 900 scrolls to 700. A view narrower than the
            // port allows only 0.
            val at = Point(
                asked.x.coerceIn(0, maxOf(0, view.width - port.width)),
                asked.y.coerceIn(0, maxOf(0, view.height - port.height)),
            )
            // Cleared before the write below, because setting viewPosition fires the change
            // listener, which re-enters follow with nothing pending.
            pending = null
            // Skipped when the viewport is already at that position, which avoids a needless
            // change event.
            if (port.viewPosition != at) port.viewPosition = at
        }
        // While a request is still pending, x and y keep their previous values rather than taking
        // the unlaid-out viewport's position.
        if (pending == null) {
            x = port.viewPosition.x
            y = port.viewPosition.y
        }
    }

    internal fun bind(pane: JScrollPane) {
        // Keeps the viewport, because both the change events and the position come from it. The
        // immediate follow applies any pending position if the view is already laid out.
        viewport = pane.viewport.apply { addChangeListener(listener) }
        follow()
    }

    internal fun unbind(pane: JScrollPane) {
        pane.viewport.removeChangeListener(listener)
        // Forgets the viewport only if it still belongs to this pane, so unbinding an old pane
        // after binding a new one keeps the new binding.
        if (viewport === pane.viewport) viewport = null
    }
}

/** The parents that the scroll pane slots accept. */
internal val ScrollPaneParentProtocol = parentProtocolOf("a ScrollPane") { it is JScrollPane }

/** The view of a scroll pane's viewport, with the scroll increments its component declares. */
internal class ViewportRegion {
    /**
     * Weak keys let a removed component's declaration be dropped once nothing else holds the
     * component, even if clear is never called.
     */
    private val increments = WeakHashMap<Component, ScrollIncrements>()
    /**
     * The pane and the component currently installed as its view; increments are applied only to
     * this pair.
     */
    private var shown: Pair<JScrollPane, Component>? = null

    val attachment: SlotAttachment = object : SlotAttachment {
        override fun install(host: Container, component: Component, index: Int): () -> Unit {
            val pane = host as JScrollPane
            // setViewportView replaces any previous view, so only the most recently installed
            // component is shown.
            pane.setViewportView(component)
            shown = pane to component
            // Applies increments that were declared before installation; declare covers the
            // opposite order.
            applyIncrements()
            return {
                // Identity checks make a stale remover, for a component that has already been
                // replaced, leave the newer view and record alone.
                if (pane.viewport.view === component) pane.setViewportView(null)
                if (shown?.second === component) shown = null
            }
        }
    }

    fun declare(component: Component, increments: ScrollIncrements) {
        this.increments[component] = increments
        // A declaration for a component that is not the shown view is stored, and is applied only
        // when that component is installed.
        applyIncrements()
    }

    fun clear(component: Component) {
        // Leaves the scroll bars' current increments as they are; it only stops them from being
        // applied again.
        increments.remove(component)
    }

    private fun applyIncrements() {
        val (pane, view) = shown ?: return
        val declared = increments[view] ?: return
        // Both bars get the same values, and a null increment leaves that bar property untouched.
        // For example, unitIncrement 16 with a null blockIncrement sets 16 on both bars and keeps
        // each bar's block increment.
        for (bar in listOf(pane.verticalScrollBar, pane.horizontalScrollBar)) {
            declared.unitIncrement?.let { bar.unitIncrement = it }
            declared.blockIncrement?.let { bar.blockIncrement = it }
        }
    }
}

/** Installs a scroll pane's header or corner through [install], and takes it out again with null. */
private class PaneSlot(private val install: (JScrollPane, Component?) -> Unit) : SlotAttachment {
    override fun install(host: Container, component: Component, index: Int): () -> Unit {
        val pane = host as JScrollPane
        // install here is the constructor's lambda, not this method. The returned removal calls it
        // with null to empty the slot.
        install(pane, component)
        return { install(pane, null) }
    }
}

internal val RowHeaderAttachment: SlotAttachment = PaneSlot { pane, component -> pane.setRowHeaderView(component) }

internal val ColumnHeaderAttachment: SlotAttachment = PaneSlot { pane, component -> pane.setColumnHeaderView(component) }

/**
 * Both the absolute and the leading/trailing corner names are offered. JScrollPane resolves the
 * leading/trailing ones by the pane's component orientation.
 */
private val cornerNames = listOf(
    ScrollPaneConstants.UPPER_LEFT_CORNER, ScrollPaneConstants.UPPER_RIGHT_CORNER,
    ScrollPaneConstants.LOWER_LEFT_CORNER, ScrollPaneConstants.LOWER_RIGHT_CORNER,
    ScrollPaneConstants.UPPER_LEADING_CORNER, ScrollPaneConstants.UPPER_TRAILING_CORNER,
    ScrollPaneConstants.LOWER_LEADING_CORNER, ScrollPaneConstants.LOWER_TRAILING_CORNER,
)

/**
 * One PaneSlot per corner name, each capturing its own name for setCorner.
 */
internal val CornerAttachments: Map<String, SlotAttachment> =
    cornerNames.associateWith { name -> PaneSlot { pane, component -> pane.setCorner(name, component) } }

/** The slot name of the corner [corner]. */
internal fun cornerRegion(corner: String): String = "SwingModifier.corner($corner)"

/** A scroll pane's slots: the viewport, the two headers and the corners. */
internal val scrollPaneRegions: ChildPlacement = ChildPlacement.Slots(
    listOf("SwingModifier.viewport()", "SwingModifier.rowHeader()", "SwingModifier.columnHeader()") + cornerNames.map(::cornerRegion),
)
