/*
 * Wraps a JPopupMenu whose items are composed below a parent composition, and ends that
 * composition once, whether Swing hides the popup or close is called. Both paths meet in closed,
 * which the closed flag guards. So onClosed hears each popup one time, and the disposal is posted
 * to the Swing event queue instead of run in place.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import javax.swing.JPopupMenu
import javax.swing.SwingUtilities
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener
import org.jetbrains.compose.swing.setContentAsMenuInteropHost

/**
 * A popup menu whose items [content] composes, below [parent]. Once the popup hides, or [close] is
 * called, it tells [onClosed] and its composition ends.
 */
internal class MenuPopup(
    parent: CompositionContext,
    content: @Composable () -> Unit,
    private val onClosed: (MenuPopup) -> Unit,
) {
    val popup = JPopupMenu()
    private val composition = popup.setContentAsMenuInteropHost(parent, content)
    /**
     * Set by the first call of closed, so a hide after close, or a close after hiding, returns
     * early.
     */
    private var closed = false

    init {
        popup.addPopupMenuListener(object : PopupMenuListener {
            override fun popupMenuWillBecomeVisible(e: PopupMenuEvent) = Unit
            override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent) = closed()
            override fun popupMenuCanceled(e: PopupMenuEvent) = Unit
        })
    }

    fun close() {
        // Hiding tells the listener, which ends the popup; one never shown is ended here.
        if (popup.isVisible) popup.isVisible = false
        closed()
    }

    private fun closed() {
        if (closed) return
        closed = true
        onClosed(this)
        // A chosen item fires its action after the popup hides, so its listeners stay until then.
        SwingUtilities.invokeLater { composition.dispose() }
    }
}
