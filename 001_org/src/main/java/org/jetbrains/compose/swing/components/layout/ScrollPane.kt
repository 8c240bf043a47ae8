/*
 * Builds a Swing JScrollPane as a composable node whose scrollbar policies, wheel scrolling,
 * scroll state and optional viewport border follow the caller's arguments. The factory creates the
 * pane, the update block assigns the plain settings, and the modifier chain carries the state
 * binding and the border. The border goes through a property descriptor that refreshes the pane
 * after each write.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.JScrollPane
import javax.swing.ScrollPaneConstants
import javax.swing.border.Border
import org.jetbrains.compose.swing.annotations.HorizontalScrollbarPolicy
import org.jetbrains.compose.swing.annotations.VerticalScrollbarPolicy
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property
import org.jetbrains.compose.swing.node.SwingNode

/**
 * The getter reads the pane's current viewport border and the setter assigns the new one.
 */
private val ViewportBorderProperty =
    ComponentPropertyDescriptor<JScrollPane, Border?>("viewportBorder", { it.viewportBorder }) { pane, value ->
        pane.setViewportBorder(value)
        // Revalidate and repaint so layout and painting pick up the changed border insets.
        pane.revalidate()
        pane.repaint()
    }

/**
 * Composable wrapper around [JScrollPane].
 *
 * @param state core [ScrollState] used to observe or drive the main scrollbar state.
 * @param viewportBorder optional viewport border, applied through [property].
 * @param content content hosted by the pane.
 */
@Composable
fun ScrollPane(
    modifier: SwingModifier = SwingModifier,
    state: ScrollState = rememberScrollState(),
    @VerticalScrollbarPolicy
    verticalScrollbar: Int = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
    @HorizontalScrollbarPolicy
    horizontalScrollbar: Int = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED,
    viewportBorder: Border? = null,
    wheelScrollingEnabled: Boolean = true,
    content: @Composable ScrollPaneScope.() -> Unit,
) {
    // Remembered so content gets the same scope instance on every recomposition.
    val scope = remember { ScrollPaneScopeImpl() }
    // Scrollbar arguments to the factory only shape the pane when it is built, and the update
    // block assigns them afterwards.
    SwingNode(
        factory = { JScrollPane(null, verticalScrollbar, horizontalScrollbar) },
        modifier = modifier
            .scrollStateBinding(state)
            .declaredViewportBorder(viewportBorder),
        onRelease = null,
        update = {
            set(verticalScrollbar) { verticalScrollBarPolicy = it }
            set(horizontalScrollbar) { horizontalScrollBarPolicy = it }
            set(wheelScrollingEnabled) { isWheelScrollingEnabled = it }
        },
        childPlacement = scrollPaneRegions,
    ) {
        scope.content()
    }
}

/**
 * A null border adds no property, so the pane's existing viewport border is left as it is.
 */
private fun SwingModifier.declaredViewportBorder(border: Border?): SwingModifier =
    if (border == null) this else property(ViewportBorderProperty, border)
