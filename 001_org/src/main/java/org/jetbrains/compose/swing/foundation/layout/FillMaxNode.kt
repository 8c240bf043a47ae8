/*
 * Measures the child at a fraction of the incoming maximum size along the chosen axes. It then
 * places the child at the origin, with the size the child measured itself at.
 */
package org.jetbrains.compose.swing.foundation.layout

import kotlin.ranges.coerceIn

internal class FillMaxNode(
    var direction: Direction,
    var fraction: Float,
) : LayoutModifierNode() {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val width = constraints.maxWidth
        // Horizontal or Both fix the width: with maxWidth 200 and fraction 0.5 the width is 100,
        // held between minWidth and maxWidth. An unbounded width stays unfixed.
        val widthOfConstraints = if (direction != Direction.Vertical && constraints.hasBoundedWidth) {
            Math.round(width * fraction).coerceIn(constraints.minWidth, width)
        } else {
            null
        }

        val height = constraints.maxHeight
        val heightOfConstraints = if (direction != Direction.Horizontal && constraints.hasBoundedHeight) {
            Math.round(height * fraction).coerceIn(constraints.minHeight, height)
        } else {
            null
        }

        // Any axis left unfixed passes the incoming min and max through unchanged.
        val measuredConstraints = Constraints(
            widthOfConstraints ?: constraints.minWidth,
            widthOfConstraints ?: constraints.maxWidth,
            heightOfConstraints ?: constraints.minHeight,
            heightOfConstraints ?: constraints.maxHeight,
        )
        val placeable = measurable.measure(measuredConstraints)
        return layout(placeable.width, placeable.height) {
            placeable.place(0,0)
        }
    }
}
