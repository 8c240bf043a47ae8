package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState

import java.awt.Image
import java.awt.SystemTray
import java.awt.TrayIcon
import java.awt.event.ActionListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JPopupMenu
import javax.swing.JWindow
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener

import kotlinx.coroutines.awaitCancellation

@Composable
public fun Tray(
    image: Image,
    onAction: () -> Unit,
    tooltip: String? = null,
    imageAutoSize: Boolean = false,
    menu: @Composable () -> Unit = {}
) {
    // When the tray is unsupported, the message is printed once on entering the composition and no
    // icon, listeners or menu host are created.
    if (!SystemTray.isSupported()) {
        DisposableEffect(Unit) {
            System.err.println(
                "The system tray is not supported on the current platform; the Tray icon is not shown. " +
                    "Check java.awt.SystemTray.isSupported() before relying on it."
            )
            onDispose { }
        }
        return
    }

    // Keeps a coroutine suspended for as long as the Tray stays in the composition.
    LaunchedEffect(Unit) {
        awaitCancellation()
    }

    // Read latest values without keying the primary DisposableEffect on them
    val currentOnAction by rememberUpdatedState(onAction)
    val currentMenu by rememberUpdatedState(menu)

    val parentContext = rememberCompositionContext()

    // Host for the tray menu composition, parented to this composition's context.
    // Created once; its menu is closed in the primary effect's cleanup.
    val menuHost = remember {
        TrayMenuHost(
            parentContext = parentContext,
            menu = { currentMenu() }
        )
    }

    // Created once; later property changes are applied to this instance below
    val trayIcon = remember { TrayIcon(image) }

    // Single path for applying prop changes to the existing TrayIcon instance
    val updateIcon: () -> Unit = remember(trayIcon, image, tooltip, imageAutoSize) {
        {
            // Each setter runs only when its value differs, so recompositions with unchanged
            // values leave the TrayIcon untouched.
            if (trayIcon.image != image) trayIcon.image = image
            if (trayIcon.toolTip != tooltip) trayIcon.toolTip = tooltip
            if (trayIcon.isImageAutoSize != imageAutoSize) trayIcon.isImageAutoSize = imageAutoSize
        }
    }

    // Keep the TrayIcon in sync with property changes
    SideEffect { updateIcon() }

    // Primary effect: manage add/remove and listener registration on the tray.
    // Runs once while the Tray is in the composition.
    DisposableEffect(Unit) {
        // Latest-capturing listeners that do not re-register on change
        val actionListener = ActionListener { currentOnAction() }
        val mouseListener = object : MouseAdapter() {
            // Both press and release are checked because isPopupTrigger is set on press on some
            // platforms and on release on others.
            override fun mousePressed(e: MouseEvent) = maybeShow(e)
            override fun mouseReleased(e: MouseEvent) = maybeShow(e)

            private fun maybeShow(e: MouseEvent) {
                if (e.isPopupTrigger) {
                    menuHost.showMenu(x = e.x, y = e.y)
                }
            }
        }

        trayIcon.addActionListener(actionListener)
        trayIcon.addMouseListener(mouseListener)
        val tray = SystemTray.getSystemTray()
        // This add runs after both listeners are attached, so the first events on the icon already
        // reach them.
        tray.add(trayIcon)

        // The menu is closed before the icon leaves the tray so that no popup stays open for an
        // icon that is gone; the listeners are detached afterwards.
        onDispose {
            menuHost.closeMenu()
            tray.remove(trayIcon)
            trayIcon.removeActionListener(actionListener)
            trayIcon.removeMouseListener(mouseListener)
        }
    }
}

/**
 * The x and y are given in screen coordinates because the invoker window is placed there directly;
 * the popup then opens at offset 0,0 inside that window.
 */
internal fun showPopupAtCursor(popup: JPopupMenu, x: Int, y: Int) {
    // A bare JWindow placed at the given position serves as the popup's invoker.
    val invoker = JWindow().apply {
        setLocation(x, y)
        isVisible = true
    }
    // Once the popup closes, remove the invoker window.
    popup.doOnHiddenOnce { invoker.dispose() }
    popup.show(invoker, 0, 0)
}

/** Invokes [action] exactly once, the first time this popup closes. */
private fun JPopupMenu.doOnHiddenOnce(action: () -> Unit) {
    addPopupMenuListener(object : PopupMenuListener {
        override fun popupMenuWillBecomeVisible(e: PopupMenuEvent) = Unit

        override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent) {
            // The listener removes itself before running the action, so a later show of the same
            // popup does not dispose the invoker again.
            removePopupMenuListener(this)
            action()
        }

        override fun popupMenuCanceled(e: PopupMenuEvent) = Unit
    })
}
