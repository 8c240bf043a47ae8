package org.jetbrains.compose.swing.foundation.layout

import java.awt.ComponentOrientation
import kotlin.math.roundToInt

/**
 * Positions accumulate as Float and are rounded one at a time, so fractional gaps do not build up
 * rounding error. When reversed, the last index gets the first position.
 */
private fun placeRun(
    first: Float,
    gap: Float,
    sizes: IntArray,
    outPositions: IntArray,
    reversed: Boolean,
) {
    var current = first
    if (reversed) {
        for (i in sizes.indices.reversed()) {
            val size = sizes[i]
            outPositions[i] = current.roundToInt()
            current += size + gap
        }
    } else {
        for ((i, size) in sizes.withIndex()) {
            outPositions[i] = current.roundToInt()
            current += size + gap
        }
    }
}

/** Place children such that the leading children are placed on the left of the parent. */
internal fun placeLeading(sizes: IntArray, outPositions: IntArray, reversed: Boolean) {
    placeRun(0f, 0f, sizes, outPositions, reversed)
}

/** Place children such that the trailing children are placed on the right of the parent. */
internal fun placeTrailing(totalSize: Int, sizes: IntArray, outPositions: IntArray, reversed: Boolean) {
    placeRun(
        first = surplus(totalSize, sizes).toFloat(),
        gap = 0f,
        sizes,
        outPositions,
        reversed
    )
}

/** Place children such that they are as close as possible to the middle of the parent. */
internal fun placeCenter(totalSize: Int, sizes: IntArray, outPositions: IntArray, reversed: Boolean) {
    placeRun(
        first = surplus(totalSize, sizes).toFloat() / 2,
        gap = 0f,
        sizes,
        outPositions,
        reversed
    )
}

/**
 * Place children such that they are spread evenly across the available space, but without any space
 * in the ends before the first children and after the last children.
 */
internal fun placeSpaceBetween(
    totalSize: Int,
    sizes: IntArray,
    outPositions: IntArray,
    reversed: Boolean,
) {
    if (sizes.isEmpty()) return
    // A single child divides by 1 instead of 0, so the whole surplus becomes the gap. With 10 left
    // over and 3 children, each gap is 10 / 2 = 5.
    val gap = surplus(totalSize, sizes).toFloat() / maxOf(sizes.lastIndex, 1)
    // A lone reversed child starts after the full surplus, which pushes it to the trailing end.
    val start = if (reversed && sizes.size == 1) gap else 0f
    placeRun(start, gap, sizes, outPositions, reversed)
}

/**
 * Place children such that they are spread evenly across the available space, including gaps
 * before the first child and after the last child, but half as large as the other gaps.
 */
internal fun placeSpaceAround(
    totalSize: Int,
    sizes: IntArray,
    outPositions: IntArray,
    reversed: Boolean,
) {
    if (sizes.isEmpty()) return
    // Half a gap at each end. With 8 left over and 2 children, gap is 4 and the first child starts
    // at 2.
    val gap = surplus(totalSize, sizes).toFloat() / sizes.size
    placeRun(first = gap / 2, gap, sizes, outPositions, reversed)
}

/**
 * Place children such that they are spread evenly across the available space, including the same
 * amount of space before the first child and after the last child.
 */
internal fun placeSpaceEvenly(
    totalSize: Int,
    sizes: IntArray,
    outPositions: IntArray,
    reversed: Boolean,
) {
    // There are n + 1 equal gaps, including both ends. With 12 left over and 3 children, each gap
    // is 3. An empty list gives a single gap and places nothing.
    val gap = surplus(totalSize, sizes).toFloat() / (sizes.size + 1)
    placeRun(gap, gap, sizes, outPositions, reversed)
}

/**
 * The sum is taken as Long so large sizes cannot overflow Int. The result is negative when the
 * children overflow the parent, which shifts positions before zero.
 */
private fun surplus(totalSize: Int, sizes: IntArray): Long =
    totalSize - sizes.sumOf { it.toLong() }

private inline fun IntArray.forEachIndexed(reversed: Boolean, action: (i: Int, value: Int) -> Unit) {
    if (reversed) {
        for (i in indices.reversed()) {
            action(i, this[i])
        }
    } else {
        for ((i, value) in withIndex()) {
            action(i, value)
        }
    }
}

/** How a row spreads its children along its width. */
object Arrangement {
    /** Places children of [sizes] in [totalSize], writing their positions to [outPositions]. */
    fun interface Horizontal {
        fun arrange(totalSize: Int, sizes: IntArray, orientation: ComponentOrientation, outPositions: IntArray)
    }

    /** Packed at the start edge: the left one left to right, the right one right to left. */
    val Start = Horizontal { total, sizes, orientation, out ->
        if (orientation.isLeftToRight) placeLeading(sizes, out, false) else placeTrailing(total, sizes, out, true)
    }

    val End = Horizontal { total, sizes, orientation, out ->
        if (orientation.isLeftToRight) placeTrailing(total, sizes, out, false) else placeLeading(sizes, out, true)
    }

    val Center = Horizontal { total, sizes, orientation, out ->
        placeCenter(total, sizes, out, !orientation.isLeftToRight)
    }

    val SpaceBetween = Horizontal { total, sizes, orientation, out ->
        placeSpaceBetween(total, sizes, out, !orientation.isLeftToRight)
    }

    val SpaceAround = Horizontal { total, sizes, orientation, out ->
        placeSpaceAround(total, sizes, out, !orientation.isLeftToRight)
    }

    val SpaceEvenly = Horizontal { total, sizes, orientation, out ->
        placeSpaceEvenly(total, sizes, out, !orientation.isLeftToRight)
    }
}
