/*
 * Shows a JPopupMenu for a PopupAnchor from Compose state: the public overload passes
 * JPopupMenu::show as the display function and delegates to the internal one. That overload keeps
 * one PopupMenuHost per parent composition context, refreshes its callbacks and content on each
 * recomposition, attaches it to the anchor while both stay unchanged, and pushes the expanded flag
 * after each applied composition.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import java.awt.Component
import javax.swing.JPopupMenu
import org.jetbrains.compose.swing.annotations.SwingMenuComposable

/**
 * A declarative [JPopupMenu] attached to the component bound with [popupAnchor].
 */
@Composable
public fun PopupMenu(
    anchor: PopupAnchor,
    expanded: Boolean,
    onDismiss: () -> Unit,
    content: @Composable @SwingMenuComposable () -> Unit,
) {
    // Remembered so every recomposition passes the same function reference to the host.
    val display: (JPopupMenu, Component, Int, Int) -> Unit = remember { JPopupMenu::show }
    PopupMenu(anchor, expanded, display, onDismiss, content)
}

@Composable
internal fun PopupMenu(
    anchor: PopupAnchor,
    expanded: Boolean,
    display: (JPopupMenu, Component, Int, Int) -> Unit,
    onDismiss: () -> Unit,
    content: @Composable @SwingMenuComposable () -> Unit,
) {
    val parentContext = rememberCompositionContext()
    // A changed parent context creates a new host, and the effect below then moves the attachment
    // to it.
    val popupMenuHost = remember(key1 = parentContext) {
        PopupMenuHost(parentContext)
    }

    // Refresh the host's callbacks and content on every recomposition.
    popupMenuHost.setDisplay(display)
    popupMenuHost.setOnDismiss(onDismiss)
    popupMenuHost.setContent(content)

    // When either key changes, the old host is detached from the old anchor before the new pair
    // attaches.
    DisposableEffect(key1 = anchor, key2 = popupMenuHost) {
        anchor.attach(popupMenuHost)

        onDispose {
            anchor.detach(popupMenuHost)
        }
    }

    // Runs after the composition is applied, so apply sees the callbacks and content set above.
    SideEffect {
        popupMenuHost.apply(expanded)
    }
}
