package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.layout.LayoutScopeMarker

/**
 * Scope for tree-cell factories. Exposes the per-cell metadata Swing's tree renderer
 * passes in [javax.swing.tree.TreeCellRenderer.getTreeCellRendererComponent]
 * so the caller can flip colors / icons / fonts based on selection, focus, or leaf-ness.
 */
@LayoutScopeMarker
public interface TreeNodeScope {
    /** Row index in the visible row set. */
    public val row: Int

    /** Whether this row is part of the current selection. */
    public val isSelected: Boolean

    /** Whether this row is currently expanded. */
    public val isExpanded: Boolean

    /** Whether this row is a leaf. */
    public val isLeaf: Boolean

    /** Whether the keyboard focus is on this row. */
    public val hasFocus: Boolean
}
