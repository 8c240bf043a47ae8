/*
 * Defines the receiver that placement blocks run in, and two scopes that decide what a place call
 * does. StandalonePlacementScope passes each place straight to PlacedPlaceable.placeAt at the
 * given coordinates. LineMergingPlacementScope instead records where each child's alignment lines
 * land. It shifts every child by an origin that merge(result, …) sets for the length of
 * placeChildren and then restores, so nested results add up their offsets. Relative placement in
 * both scopes mirrors through relativeX, using parentWidth and isLeftToRight.
 */
package org.jetbrains.compose.swing.foundation.layout

import org.jetbrains.compose.swing.foundation.graphics.TransformOrigin

/** The receiver of a [MeasureScope.layout] placement block. */
abstract class PlacementScope {
    /** The width the placement mirrors within when [isLeftToRight] is false. */
    abstract val parentWidth: Int
    abstract val isLeftToRight: Boolean

    /**
     * Places at (x, y) in the parent's coordinates with no mirroring; each concrete scope decides
     * what placing means.
     */
    abstract fun Placeable.place(x: Int, y: Int, zIndex: Float = 0f)

    /** Places at [x] from the start edge: mirrored within [parentWidth] right to left. */
    abstract fun Placeable.placeRelative(x: Int, y: Int, zIndex: Float = 0f)

    /** Places with a layer that [layerBlock] sets up; a scope without layers places plainly. */
    open fun Placeable.placeWithLayer(x: Int, y: Int, zIndex: Float = 0f, layerBlock: PlacementLayerScope.() -> Unit) =
        place(x, y, zIndex)

    /**
     * Relative counterpart of placeWithLayer: by default layerBlock is ignored and the child is
     * placed relatively.
     */
    open fun Placeable.placeRelativeWithLayer(x: Int, y: Int, zIndex: Float = 0f, layerBlock: PlacementLayerScope.() -> Unit) =
        placeRelative(x, y, zIndex)

    /**
     * Mirrored x example: with parentWidth 100, a child 30 wide at x 10 lands at 100 - 30 - 10 =
     * 60, so its right edge sits 10 from the parent's right edge.
     */
    protected fun Placeable.relativeX(x: Int): Int = if (isLeftToRight) x else parentWidth - width - x
}

/** What a layer applies to the content placed with it. */
interface PlacementLayerScope {
    /** Clips the content to the layer's box. */
    var clip: Boolean
    var alpha: Float
    /** Scales the content around [transformOrigin]. */
    var scale: Float
    var transformOrigin: TransformOrigin
}

/** Places children at the positions given, relative to no parent. */
internal class StandalonePlacementScope(
    override val parentWidth: Int,
    override val isLeftToRight: Boolean = true,
) : PlacementScope() {
    /**
     * Only a PlacedPlaceable is positioned; any other Placeable is not moved. The coordinates
     * widen to Long for placeAt.
     */
    override fun Placeable.place(x: Int, y: Int, zIndex: Float) {
        (this as? PlacedPlaceable)?.placeAt(x.toLong(), y.toLong(), zIndex)
    }

    override fun Placeable.placeRelative(x: Int, y: Int, zIndex: Float) = place(relativeX(x), y, zIndex)
}

/**
 * Collects the alignment lines of a result's children where its placement puts them, merging
 * lines several children give by each line's merger. [generation] counts the measures of the
 * panel it serves.
 */
internal class LineMergingPlacementScope : PlacementScope() {
    var generation = 0
    /**
     * Each alignment line's merged position, in the coordinates of the outermost merge call.
     */
    val lines = HashMap<AlignmentLine, Int>()
    /**
     * Offset of the result whose children are being placed; merge(result, …) sets it and restores
     * it afterwards.
     */
    private var originX = 0L
    private var originY = 0L
    override var parentWidth = 0
        private set
    override var isLeftToRight = true
        private set

    /**
     * Hands the child to mergeAlignmentLines at the current origin plus (x, y); zIndex plays no
     * part here.
     */
    override fun Placeable.place(x: Int, y: Int, zIndex: Float) = mergeAlignmentLines(this@LineMergingPlacementScope, originX + x, originY + y)

    override fun Placeable.placeRelative(x: Int, y: Int, zIndex: Float) = place(relativeX(x), y, zIndex)

    fun merge(lines: Map<AlignmentLine, Int>, x: Long, y: Long) {
        // A horizontal line is a y position, so it shifts by y; every other line shifts by x.
        // Example: a baseline at 12 in a child placed at (5, 40) merges at 52.
        for ((line, position) in lines) merge(line, position + if (line is HorizontalAlignmentLine) y else x)
    }

    fun merge(line: AlignmentLine, position: Long) {
        // The Long sum is turned back into the stored Int by saturateLineCoordinate.
        val at = position.saturateLineCoordinate()
        // The first occurrence of a line is stored as it is; a repeat is combined with the stored
        // value by the line's merger.
        lines[line] = lines[line]?.let { line.merger(it, at) } ?: at
    }

    /** Merges [result]'s own lines and those of the children its placement places, all placed at ([x], [y]). */
    fun merge(result: MeasureResult, x: Long, y: Long, leftToRight: Boolean) {
        // The result's own lines go in first, offset by (x, y), before its children are placed.
        merge(result.alignmentLines, x, y)
        // Saving here and restoring in finally lets merge be called again for nested results, and
        // leaves the scope usable if placeChildren throws.
        val savedX = originX
        val savedY = originY
        val savedWidth = parentWidth
        val savedLeftToRight = isLeftToRight
        originX = x
        originY = y
        parentWidth = result.width
        isLeftToRight = leftToRight
        try {
            // Runs the result's placement block with this scope as receiver, so each child's place
            // call reaches the place override above.
            with(result) { this@LineMergingPlacementScope.placeChildren() }
        } finally {
            originX = savedX
            originY = savedY
            parentWidth = savedWidth
            isLeftToRight = savedLeftToRight
        }
    }
}
