package org.jetbrains.compose.swing.foundation.layout

import androidx.annotation.FloatRange

import java.awt.Dimension

import kotlin.math.roundToInt

import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Attempts to size the content to match a specified aspect ratio by trying to match one of the
 * incoming constraints, in the order maxWidth, maxHeight, minWidth, minHeight, or maxHeight,
 * maxWidth, minHeight, minWidth if [matchHeightConstraintsFirst] is `true`. The other axis will
 * then be determined by the provided [ratio].
 *
 * A size that satisfies the incoming constraints is preferred; if there is none, the first size
 * matching [ratio] is used regardless of the constraints.
 *
 * @param ratio The desired ratio of width / height
 * @param matchHeightConstraintsFirst Whether the height constraints are tried before the width ones
 */
context(scope: ConstrainedScope)
fun SwingModifier.aspectRatio(
    @FloatRange(from = 0.0, fromInclusive = false) ratio: Float,
    matchHeightConstraintsFirst: Boolean = false
): SwingModifier = with(scope) {
    layout(
        AspectRatioElement(
            ratio = ratio,
            matchHeightConstraintsFirst = matchHeightConstraintsFirst
        )
    )
}

/**
 * Tries the constraint-respecting sizes first; only if none exists does the second round accept a
 * ratio-matching size that breaks the constraints.
 */
private fun Constraints.findSizeAt(
    ratio: Float,
    matchHeightConstraintsFirst: Boolean
) = findSizeRound(ratio, matchHeightConstraintsFirst, true)
    ?: findSizeRound(ratio, matchHeightConstraintsFirst, false)

private fun Constraints.findSizeRound(
    ratio: Float,
    matchHeightConstraintsFirst: Boolean,
    enforceConstraints: Boolean
): Dimension? {
    // Maximum bounds are tried before minimums so the content grows as large as allowed; unbounded
    // maximums are skipped because they cannot yield a finite size.
    return if (matchHeightConstraintsFirst) {
        if (hasBoundedHeight) {
            sizeAtHeight(maxHeight, ratio, enforceConstraints)
        } else {
            null
        } ?: if (hasBoundedWidth) {
            sizeAtWidth(maxWidth, ratio, enforceConstraints)
        } else {
            null
        } ?: sizeAtHeight(minHeight, ratio, enforceConstraints)
        ?: sizeAtWidth(minWidth, ratio, enforceConstraints)
    } else {
        if (hasBoundedWidth) {
            sizeAtWidth(maxWidth, ratio, enforceConstraints)
        } else {
            null
        } ?: if (hasBoundedHeight) {
            sizeAtHeight(maxHeight, ratio, enforceConstraints)
        } else {
            null
        } ?: sizeAtWidth(minWidth, ratio, enforceConstraints)
        ?: sizeAtHeight(minHeight, ratio, enforceConstraints)
    }
}

/**
 * Computes the height given the incoming [width] and [ratio]. If [enforceConstraints] is
 * `true`, the computed size is checked to make sure it satisfies incoming constraints, and
 * null will be returned if the incoming constraints are not satisfied.
 */
private fun Constraints.sizeAtWidth(
    width: Int,
    ratio: Float,
    enforceConstraints: Boolean
): Dimension? {
    // For example, width 300 at ratio 1.5 gives height 200; a result that rounds to zero or below
    // is rejected so the next candidate is tried.
    val height = (width / ratio).roundToInt()
    return if (height <= 0 || enforceConstraints && !isSatisfiedBy(width, height)) {
        null
    } else {
        Dimension(width, height)
    }
}

/**
 * Computes the width given the incoming [height] and [ratio]. If [enforceConstraints] is
 * `true`, the computed size is checked to make sure it satisfies incoming constraints, and
 * null will be returned if the incoming constraints are not satisfied.
 */
private fun Constraints.sizeAtHeight(
    height: Int,
    ratio: Float,
    enforceConstraints: Boolean
): Dimension? {
    // For example, height 200 at ratio 1.5 gives width 300; a width that rounds to zero or below
    // is rejected rather than returned as an empty size.
    val width = (height * ratio).roundToInt()
    return if (width <= 0 || enforceConstraints && !isSatisfiedBy(width, height)) {
        null
    } else {
        Dimension(width, height)
    }
}

/**
 * Returns whether a width and height satisfy min and max constraints.
 * @param width The width to check
 * @param height The height to check
 */
private fun Constraints.isSatisfiedBy(width: Int, height: Int): Boolean {
    // Bounds are inclusive on both ends, so a size exactly equal to a min or max counts as
    // satisfying it.
    return width <= maxWidth && width >= minWidth && height <= maxHeight && height >= minHeight
}

/** Measures the child to the size [findSizeAt] finds for [ratio], or under the incoming constraints when none. */
internal class AspectRatioNode(
    var ratio: Float,
    var matchHeightConstraintsFirst: Boolean,
) : LayoutModifierNode() {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val size = constraints.findSizeAt(ratio, matchHeightConstraintsFirst)
        val placeable = measurable.measure(size?.let { Constraints.fixed(it.width, it.height) } ?: constraints)
        return layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
    }
}
