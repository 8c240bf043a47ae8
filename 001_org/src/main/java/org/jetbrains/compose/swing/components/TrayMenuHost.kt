package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext

import javax.swing.JPopupMenu

import org.jetbrains.compose.swing.components.menu.MenuPopup

/**
 * Shows the composable menu of one tray icon, keeping at most one open at a time.
 */
class TrayMenuHost(
    private val parentContext: CompositionContext,
    private val display: (JPopupMenu, Int, Int) -> Unit = ::showPopupAtCursor,
    private val menu: @Composable () -> Unit,
) {
    private var open: MenuPopup? = null

    /**
     * Closes any menu already shown for this icon and summons a new one at `(x, y)`.
     */
    fun showMenu(x: Int, y: Int) {
        // Closing first keeps at most one menu open for this icon.
        closeMenu()
        // A popup closing late clears the field only while it is still the current one, so it
        // cannot drop a newer menu.
        val shown = MenuPopup(parentContext, menu) { closing ->
            if (open === closing) open = null
        }
        open = shown
        // Display uses the cursor position by default but can be replaced.
        display(shown.popup, x, y)
    }

    /** Withdraws the menu currently shown for this icon, if any. */
    fun closeMenu() {
        open?.close()
        open = null
    }
}
