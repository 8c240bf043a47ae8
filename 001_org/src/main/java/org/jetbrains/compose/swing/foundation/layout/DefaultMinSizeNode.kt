/*
 * Applies a default minimum size only where the incoming constraints set none. measure raises a
 * zero minimum width or height to the node's value before measuring the child, and the intrinsic
 * queries report at least that value. Both minimums are mutable so the element can update them
 * between passes, and a null minimum means no default.
 */
package org.jetbrains.compose.swing.foundation.layout

import kotlin.ranges.coerceAtLeast

internal class DefaultMinSizeNode(
    var minWidth: Int?,
    var minHeight: Int?
) : LayoutModifierNode() {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // A nonzero incoming minimum always wins, and only a zero one is replaced. Example: with
        // constraints minWidth 0, maxWidth 200 and node minWidth 50, the width comes from
        // 50.normalizedMinimum(200), while a constraints minWidth of 30 is kept. The max bounds
        // pass through unchanged.
        val wrappedConstraints = Constraints(
            minWidth = if (constraints.minWidth != 0) {
                constraints.minWidth
            } else {
                minWidth?.normalizedMinimum(constraints.maxWidth) ?: 0
            },
            minHeight = if (constraints.minHeight != 0) {
                constraints.minHeight
            } else {
                minHeight?.normalizedMinimum(constraints.maxHeight) ?: 0
            },
            maxWidth = constraints.maxWidth,
            maxHeight = constraints.maxHeight,
        )

        val placeable = measurable.measure(wrappedConstraints)
        // The reported size is exactly the child's measured size, and the child sits at the origin
        // with no offset.
        return layout(
            width = placeable.width,
            height = placeable.height,
        ) {
            placeable.place(0, 0)
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        val width = measurable.minIntrinsicWidth(height)
        // Example: if the child reports 40 and minWidth is 50, the result is 50. A null minWidth
        // coerces against 0 and leaves the child's value. The other three intrinsics follow the
        // same rule.
        return width.coerceAtLeast(minWidth ?: 0)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        val width = measurable.maxIntrinsicWidth(height)
        return width.coerceAtLeast(minWidth ?: 0)
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        val height = measurable.minIntrinsicHeight(width)
        return height.coerceAtLeast(minHeight ?: 0)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        val height = measurable.maxIntrinsicHeight(width)
        return height.coerceAtLeast(minHeight ?: 0)
    }
}
