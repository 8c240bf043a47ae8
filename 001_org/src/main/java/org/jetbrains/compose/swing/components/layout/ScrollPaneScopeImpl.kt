/*
 * Scope behind the scroll-pane slot modifiers; each instance owns one ViewportRegion shared by its
 * viewport slot and increments element. viewport chains the increments element before the slot,
 * while headers and corners only add slots under ScrollPaneParentProtocol.
 */
package org.jetbrains.compose.swing.components.layout

import org.jetbrains.compose.swing.annotations.ScrollPaneCorner
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.layout.slot

internal class ScrollPaneScopeImpl : ScrollPaneScope {
    private val region = ViewportRegion()

    override fun SwingModifier.viewport(
        unitIncrement: Int?,
        blockIncrement: Int?,
    ): SwingModifier = this
        .then(ScrollIncrementsElement(region, ScrollIncrements(unitIncrement, blockIncrement)))
        .slot(ScrollPaneParentProtocol, name = "SwingModifier.viewport()", region.attachment)

    override fun SwingModifier.rowHeader(): SwingModifier =
        slot(ScrollPaneParentProtocol, name = "SwingModifier.rowHeader()", RowHeaderAttachment)

    override fun SwingModifier.columnHeader(): SwingModifier =
        slot(ScrollPaneParentProtocol, name = "SwingModifier.columnHeader()", ColumnHeaderAttachment)

    override fun SwingModifier.corner(corner: @ScrollPaneCorner String): SwingModifier {
        // getValue throws NoSuchElementException when the corner name has no entry in
        // CornerAttachments.
        return slot(ScrollPaneParentProtocol, name = cornerRegion(corner), CornerAttachments.getValue(corner))
    }
}
