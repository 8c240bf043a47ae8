/*
 * Opens a freshly composed popup menu on each popup-trigger mouse event of the bound component,
 * closing any menu already open. The display, onOpen, onClose and content hooks are set from
 * outside. The host only tracks the open MenuPopup, so it can close that menu on a new trigger or
 * on unbinding.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JPopupMenu

/** Opens the menu of a [ContextMenu] on the popup trigger of the component its anchor is bound to. */
internal class ContextMenuHost(private val context: CompositionContext) : AnchorAttachment {
    /**
     * Does nothing until it is set. It receives the popup, the event's component and the event's
     * coordinates.
     */
    var display: (JPopupMenu, Component?, Int, Int) -> Unit = { _, _, _, _ -> }
    var onOpen: () -> Unit = {}
    var onClose: () -> Unit = {}
    var content: @Composable () -> Unit = {}

    override val exclusive: Boolean get() = true

    private var open: MenuPopup? = null

    private val trigger = object : MouseAdapter() {
        // The trigger comes with the press on some platforms and with the release on others.
        override fun mousePressed(e: MouseEvent) = maybeShow(e)
        override fun mouseReleased(e: MouseEvent) = maybeShow(e)
    }

    private fun maybeShow(e: MouseEvent) {
        if (!e.isPopupTrigger) return
        open?.close()
        // The close callback clears open only if it still refers to this popup, so closing a
        // replaced popup does not clear the newer one.
        val shown = MenuPopup(context, { content() }) { closing ->
            if (open === closing) open = null
            onClose()
        }
        open = shown
        onOpen()
        display(shown.popup, e.component, e.x, e.y)
    }

    override fun onBound(component: Component) = component.addMouseListener(trigger)

    override fun onUnbound(component: Component) {
        component.removeMouseListener(trigger)
        open?.close()
    }
}
