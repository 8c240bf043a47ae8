/*
 * Receiver scope that gives list cell content its index, selection state and focus state.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.layout.LayoutScopeMarker

@LayoutScopeMarker
public interface ListItemScope {
    public val index: Int
    public val isSelected: Boolean
    public val cellHasFocus: Boolean
}
