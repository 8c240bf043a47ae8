/*
 * Placing children in this scope only records positions. Each place or placeRelative call shifts
 * the child by the origin and asks it where alignmentLine falls, and position gathers the results.
 * It stays UNSPECIFIED until some child reports the line.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
internal class AlignmentLinePlacementScope(
    private val alignmentLine: AlignmentLine,
    private val originX: Long,
    private val originY: Long,
    override val parentWidth: Int,
    override val isLeftToRight: Boolean,
) : PlacementScope() {
    var position = AlignmentLine.UNSPECIFIED
        private set

    override fun Placeable.place(x: Int, y: Int, zIndex: Float) {
        record(this, originX + x, originY + y)
    }

    override fun Placeable.placeRelative(x: Int, y: Int, zIndex: Float) {
        record(
            this,
            originX + relativeX(x),
            originY + y,
        )
    }

    private fun record(placeable: Placeable, x: Long, y: Long) {
        val placed = placeable.alignmentLineAt(alignmentLine, x, y)
        if (placed == AlignmentLine.UNSPECIFIED) {
            return
        }

        // The first position found is stored as is, and each later one is combined with merger.
        position = if (position == AlignmentLine.UNSPECIFIED) {
            placed
        } else {
            alignmentLine.merger(position, placed)
        }
    }
}
