/*
 * Gives cell content the row, column, selection and focus state of the cell being rendered.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.layout.LayoutScopeMarker

@LayoutScopeMarker
public interface TableCellScope {
    public val rowIndex: Int
    public val columnIndex: Int
    public val isSelected: Boolean
    public val hasFocus: Boolean
}
