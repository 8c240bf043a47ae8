package org.jetbrains.compose.swing.components.layout

import org.jetbrains.compose.swing.annotations.ScrollPaneCorner
import org.jetbrains.compose.swing.layout.LayoutScopeMarker
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Scope marker stops these slot modifiers from being called on an outer scope's receiver inside
 * nested layouts.
 */
@LayoutScopeMarker
public interface ScrollPaneScope {
    /**
     * Slot modifier that declares the scrollable viewport content and, optionally, its unit and
     * block scroll increments.
     */
    public fun SwingModifier.viewport(
        unitIncrement: Int? = null,
        blockIncrement: Int? = null,
    ): SwingModifier

    /** Slot modifier for the row header. */
    public fun SwingModifier.rowHeader(): SwingModifier

    /** Slot modifier for the column header. */
    public fun SwingModifier.columnHeader(): SwingModifier

    /**
     * Slot modifier for a scroll-pane corner region; [corner] names the corner (see [ScrollPaneCorner]).
     */
    public fun SwingModifier.corner(corner: @ScrollPaneCorner String): SwingModifier
}
