/*
 * Reports a layout modifier's measured size, clamped to the incoming constraints, and places its
 * content. Placing, alignment-line queries and line merging all shift the given position by the
 * same offset, derived from the gap between the clamped and measured size. Children are then
 * placed through a scope bound to the node. When the child carries paint outsets, the node's box
 * is also recorded in the child component's coordinates.
 */
package org.jetbrains.compose.swing.foundation.layout

import java.awt.Rectangle

internal class LayoutModifierPlaceable(
    override val node: LayoutModifierNode,
    private val result: MeasureResult,
    constraints: Constraints,
    private val leftToRight: Boolean,
    override val child: ChildMeasurable,
) : PlacedPlaceable() {
    override val measuredWidth: Int
        get() = result.width

    override val measuredHeight: Int
        get() = result.height

    /**
     * Clamped size, which the parent sees. It can differ from measuredWidth, and
     * centeredOverflowOffset turns that gap into the shift applied in each method below.
     */
    override val width: Int = constraints.constrainWidth(measuredWidth)
    override val height: Int = constraints.constrainHeight(measuredHeight)

    override fun placeAt(x: Long, y: Long, zIndex: Float) {
        val px = x + centeredOverflowOffset(width, measuredWidth)
        val py = y + centeredOverflowOffset(height, measuredHeight)
        NodePlacementScope(
            /* x = */ px,
            /* y = */ py,
            /* width = */ measuredWidth,
            /* leftToRight = */ leftToRight,
            /* zIndex = */ zIndex,
            /* node = */ node,
        ).let { with(result) { it.placeChildren() } }

        // Without decoration outsets, placement ends here and node.box is left as it was. The box
        // object is created only once and then reused across placements.
        val outsets = child.decoratable?.decoration?.heldPaintOutsets ?: return
        val panel = child.owner.panel
        val updatedBox = node.box ?: Rectangle().also { node.box = it }

        // Long layout coordinates are reduced to Int so they can be combined with AWT component
        // geometry.
        val px2 = px.saturateLayoutCoordinate()
        val py2 = py.saturateLayoutCoordinate()
        val component = child.component
        val origin = panel.decoration.heldPaintOutsets

        // Converts to the child component's frame, net of both outsets. For example, px2=10,
        // component.x=4, outsets.left=2 and origin.left=1 give tx=10-(4+2-1)=5.
        val tx = px2 - (component.x + outsets.left - origin.left)
        val ty = py2 - (component.y + outsets.top - origin.top)

        updatedBox.setBounds(
            /* x = */ tx,
            /* y = */ ty,
            /* width = */ measuredWidth,
            /* height = */ measuredHeight,
        )
    }

    override fun alignmentLineAt(alignmentLine: AlignmentLine, x: Long, y: Long): Int {
        val px = x + centeredOverflowOffset(width, measuredWidth)
        val py = y + centeredOverflowOffset(height, measuredHeight)
        return result.lineAt(alignmentLine, px, py, measuredWidth, leftToRight)
    }

    override fun mergeAlignmentLines(scope: LineMergingPlacementScope, x: Long, y: Long) {
        val px = x + centeredOverflowOffset(width, measuredWidth)
        val py = y + centeredOverflowOffset(height, measuredHeight)
        scope.merge(result, px, py, leftToRight)
    }
}
