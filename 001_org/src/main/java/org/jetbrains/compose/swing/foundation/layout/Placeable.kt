/*
 * Defines what a measured child looks like to a policy, and the coordinate helpers that placement
 * and alignment-line queries share. A Placeable answers every alignment line as unspecified unless
 * a subclass overrides it. PlacedPlaceable ties a placeable to one child of a panel and records
 * the owner's layout phase whenever a policy reads a line. lineAt resolves a line from the
 * result's own map first; otherwise it replays the placement into a scope that tracks where the
 * children put the line. Long coordinates are saturated into Int when they leave the computation.
 */
package org.jetbrains.compose.swing.foundation.layout

/**
 * A measured child: [measuredWidth] by [measuredHeight] as measured, [width] by [height] as its
 * parent counts it (clamped to the constraints it was measured under).
 */
abstract class Placeable {
    abstract val width: Int
    abstract val height: Int
    abstract val measuredWidth: Int
    abstract val measuredHeight: Int

    /** The position of [line] in this placeable, or [AlignmentLine.UNSPECIFIED] when it has none. */
    open operator fun get(line: AlignmentLine): Int = alignmentLineAt(line, 0, 0)

    /** The position of [alignmentLine] when this placeable is placed at ([x], [y]). */
    internal open fun alignmentLineAt(alignmentLine: AlignmentLine, x: Long, y: Long): Int = AlignmentLine.UNSPECIFIED

    /** Merges the alignment lines this placeable has when placed at ([x], [y]) into [scope]. */
    internal open fun mergeAlignmentLines(scope: LineMergingPlacementScope, x: Long, y: Long) {}
}

/** A placeable of one child of a panel, placed through [placeAt]. */
internal abstract class PlacedPlaceable : Placeable() {
    abstract val child: ChildMeasurable

    /** The layout node this placeable was measured by, or null for the child's component itself. */
    abstract val node: LayoutModifierNode?

    abstract fun placeAt(x: Long, y: Long, zIndex: Float)

    /**
     * Every line read is recorded, even when it comes back unspecified.
     */
    override fun get(line: AlignmentLine): Int {
        // Recorded so the owner knows in which phase its policy depends on the child's lines.
        child.lineReadDuring = child.owner.layoutState
        return super.get(line)
    }
}

/** The first baseline of a child, the least one where several children give it. */
val firstBaseline: HorizontalAlignmentLine = HorizontalAlignmentLine { a, b -> minOf(a, b) }

/** The shift that centers a [measured] extent in the [size] it was given, negative on overflow. */
internal fun centeredOverflowOffset(size: Int, measured: Int): Int = (size - measured) / 2

/**
 * Clamps to the Int range rather than wrapping: 3_000_000_000L becomes Int.MAX_VALUE.
 */
internal fun Long.saturateLayoutCoordinate(): Int = coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

/** As an Int, keeping [AlignmentLine.UNSPECIFIED] out of reach of a real position. */
internal fun Long.saturateLineCoordinate(): Int = coerceIn(Int.MIN_VALUE + 1L, Int.MAX_VALUE.toLong()).toInt()

/** The Swing baseline of [child]'s component at the given size, or -1 when it has none. */
internal fun layoutBaseline(child: ChildMeasurable, width: Int, height: Int): Int =
    if (width < 0 || height < 0) -1 else child.component.getBaseline(width, height)

/**
 * The position of [line] in this result placed at ([x], [y]): the result's own line, else the line
 * its children have where its placement puts them.
 */
internal fun MeasureResult.lineAt(line: AlignmentLine, x: Long, y: Long, width: Int, leftToRight: Boolean): Int {
    // The result's own line wins. A horizontal line is offset by y and a vertical one by x; a line
    // at 12 in a result placed at y 100 reads as 112.
    alignmentLines[line]?.let { return (if (line is HorizontalAlignmentLine) y + it else x + it).saturateLineCoordinate() }
    val scope = AlignmentLinePlacementScope(line, x, y, width, leftToRight)
    // With no own line, the placement block runs against a scope that only records where children
    // place the line; nothing is actually moved.
    scope.placeChildren()
    return scope.position
}
