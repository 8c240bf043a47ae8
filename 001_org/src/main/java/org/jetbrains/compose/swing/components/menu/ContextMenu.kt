package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import java.awt.Component
import javax.swing.JPopupMenu

/**
 * Attaches a context menu to [anchor].
 *
 * When the menu becomes visible [onOpen] is called; when it is dismissed
 * [onClose] is called.
 */
@Composable
public fun ContextMenu(
    anchor: PopupAnchor,
    onOpen: () -> Unit = {},
    onClose: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Delegates with the plain JPopupMenu.show as the display function, showing the menu at the
    // given point relative to the invoker.
    ContextMenu(
        anchor,
        JPopupMenu::show,  // show using simplest `show`
        onOpen,
        onClose,
        content,
    )
}
/**
 * Attaches a context menu to [anchor], using [display] to position and show
 * the menu.
 *
 * When the menu becomes visible [onOpen] is called; when it is dismissed
 * [onClose] is called.
 */
@Composable
public fun ContextMenu(
    anchor: PopupAnchor,
    display: (JPopupMenu, invoker: Component?, x: Int, y: Int) -> Unit,
    onOpen: () -> Unit = {},
    onClose: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val context = rememberCompositionContext()

    // Keyed on the composition context only, so the same host survives recomposition and the
    // anchor is not detached and reattached each time.
    val host = remember(context) {
        ContextMenuHost(context)
    }.apply {
        this.display = display
        this.onOpen = onOpen
        this.onClose = onClose
        this.content = content
    }

    // A new anchor or host detaches the old pairing before attaching the new one, and leaving
    // composition detaches it.
    DisposableEffect(anchor, host) {
        anchor.attach(host)
        onDispose {
            anchor.detach(host)
        }
    }
}
