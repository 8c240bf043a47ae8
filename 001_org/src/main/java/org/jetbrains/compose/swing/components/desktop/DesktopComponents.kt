/*
 * Composables that host Swing desktop and layered panes as Compose nodes, handing child content a
 * scope bound to the same pane, and remember internal frame state.
 */
package org.jetbrains.compose.swing.components.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember
import java.awt.Rectangle
import javax.swing.JDesktopPane
import javax.swing.JLayeredPane
import org.jetbrains.compose.swing.modifier.SwingModifier

@Composable
fun DesktopPane(
    modifier: SwingModifier? = null,
    content: @Composable DesktopPaneScope.() -> Unit
) {
    // The pane is remembered, so the factory returns one instance across recompositions and the
    // scope keyed on it is reused.
    val pane = remember { JDesktopPane() }
    val scope = remember(pane) { DesktopPaneScopeImpl(pane) }
    // The update reapplies the modifier only when its value changes; a null modifier applies
    // nothing.
    ComposeNode<JDesktopPane, SwingApplier>(
        factory = { pane },
        update = { set(modifier) { it?.applyTo(this) } },
        content = { scope.content() }
    )
}

@Composable
fun LayeredPane(
    modifier: SwingModifier? = null,
    content: @Composable LayeredPaneScope.() -> Unit
) {
    val pane = remember { JLayeredPane() }
    val scope = remember(pane) { LayeredPaneScopeImpl(pane) }
    ComposeNode<JLayeredPane, SwingApplier>(
        factory = { pane },
        update = { set(modifier) { it?.applyTo(this) } },
        content = { scope.content() }
    )
}

/**
 * With no remember keys, later bounds or flag arguments are ignored after first composition.
 */
@Composable
fun rememberInternalFrameState(
    bounds: Rectangle,
    iconified: Boolean = false,
    maximized: Boolean = false
): InternalFrameState = remember { InternalFrameState(bounds, iconified, maximized) }
