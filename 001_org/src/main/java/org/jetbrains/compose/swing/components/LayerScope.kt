package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable
import org.jetbrains.compose.swing.layout.LayoutScopeMarker
import org.jetbrains.compose.swing.modifier.SwingModifier

@LayoutScopeMarker
public interface LayerScope {
    /**
     * Marks the component that becomes the layer's view.
     */
    public fun SwingModifier.view(): SwingModifier

    /**
     * Content drawn above the layer's rendered [view].
     *
     * The pane starts transparent. Visible descendants under the pointer, mouse listeners,
     * mouse-motion listeners, mouse-wheel listeners and a set cursor make it hit-testable;
     * container-only grouping does not intercept input.
     */
    @Composable
    public fun GlassPane(content: @Composable () -> Unit)
}
