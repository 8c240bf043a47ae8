/*
 * Drives a MenuPopup from an expanded flag and an anchor component that may bind and unbind at any
 * time. Both apply and onBound create a popup only when the menu is expanded, none is open and an
 * anchor is bound, so binding and expanding may come in either order. The onClosed callback
 * reports a dismissal only while the closing popup is still the open one. Because apply and
 * onUnbound clear open before closing, their closes stay silent.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.Component
import javax.swing.JPopupMenu

/**
 * Shows the menu of a [PopupMenu] below its anchor's component while it is expanded; a dismissal
 * by the user is reported to the dismiss callback.
 */
internal class PopupMenuHost(private val ctx: CompositionContext) : AnchorAttachment {
    private var display: (JPopupMenu, Component, Int, Int) -> Unit = { _, _, _, _ -> }
    private var onDismiss: () -> Unit = {}
    /**
     * Held in Compose state and read by a lambda inside the popup's composition, so new content
     * recomposes the open menu instead of needing a new popup.
     */
    private var shownContent: @Composable () -> Unit by mutableStateOf({})
    private var expanded = false
    private var anchor: Component? = null
    private var open: MenuPopup? = null

    override val exclusive: Boolean get() = false

    fun setDisplay(display: (JPopupMenu, Component, Int, Int) -> Unit) {
        this.display = display
    }

    fun setOnDismiss(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }

    fun setContent(content: @Composable () -> Unit) {
        shownContent = content
    }

    /** Shows or hides the menu to follow [expanded]. */
    fun apply(expanded: Boolean) {
        this.expanded = expanded
        val component = anchor
        if (expanded && open == null && component != null) {
            val shown = MenuPopup(ctx, { shownContent() }) { closing ->
                if (open === closing) {
                    open = null
                    onDismiss()
                }
            }
            open = shown
            display(shown.popup, component, 0, component.height)
        } else if (!expanded) {
            // Closed by the composition, not by the user: no dismissal is reported.
            open.also { open = null }?.close()
        }
    }

    override fun onBound(component: Component) {
        anchor = component
        apply(expanded)
    }

    override fun onUnbound(component: Component) {
        anchor = null
        open.also { open = null }?.close()
    }
}
