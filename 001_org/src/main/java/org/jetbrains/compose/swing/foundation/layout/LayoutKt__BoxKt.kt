/*
 * Box composables pick a measure policy by alignment and by whether minimum constraints propagate.
 * One of two maps, built once for the nine standard alignments, supplies the policy; other
 * alignments get a new one. Helpers read each child's BoxConstraint parent data to choose its
 * alignment and whether it matches parent size. placeInBox positions a placeable within the box
 * size, taking component orientation into account. forChild caps constraints by the child's
 * maximum size, and forContent decides whether the box's minimums reach the children.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.Composable

import java.awt.ComponentOrientation
import java.awt.Dimension

import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Each map is built once when the file loads, so a standard alignment reuses one policy instance
 * instead of allocating a new one on every call.
 */
private val PropagatingBoxMeasurePolicies = cacheFor(true)
private val RelaxedBoxMeasurePolicies = cacheFor(false)
/**
 * Ignores any children and takes the minimum constraint size; for example, minimums of 0x0 give an
 * empty 0x0 layout.
 */
val EmptyBoxMeasurePolicy = MeasurePolicy { _, constraints ->
    layout(constraints.minWidth, constraints.minHeight) {}
}

/**
 * A layout with [content], measured and placed by a [BoxMeasurePolicy] for the given
 * [contentAlignment].
 */
@Suppress("NOTHING_TO_INLINE")
@Composable
inline fun Box(
    modifier: SwingModifier = SwingModifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    noinline content: @Composable BoxScope.() -> Unit
) {
    // The policy comes from maybeCachedBoxMeasurePolicy, so standard alignments share one
    // instance, and boxParentDataProtocol is passed along with it for the children's parent data.
    Layout(
        measurePolicy = maybeCachedBoxMeasurePolicy(contentAlignment, propagateMinConstraints),
        modifier = modifier,
        parentDataProtocol = boxParentDataProtocol
    ) {
        content(BoxScopeInstance)
    }
}

/**
 * A layout without content that takes the minimum size of the incoming constraints, measured by
 * [EmptyBoxMeasurePolicy].
 */
@Composable
fun Box(modifier: SwingModifier = SwingModifier) {
    Layout(
        measurePolicy = EmptyBoxMeasurePolicy,
        modifier = modifier
    )
}

private fun cacheFor(propagateMinConstraints: Boolean): Map<Alignment, MeasurePolicy> = mapOf(
    Alignment.TopStart to BoxMeasurePolicy(Alignment.TopStart, propagateMinConstraints),
    Alignment.TopCenter to BoxMeasurePolicy(Alignment.TopCenter, propagateMinConstraints),
    Alignment.TopEnd to BoxMeasurePolicy(Alignment.TopEnd, propagateMinConstraints),
    Alignment.CenterStart to BoxMeasurePolicy(Alignment.CenterStart, propagateMinConstraints),
    Alignment.Center to BoxMeasurePolicy(Alignment.Center, propagateMinConstraints),
    Alignment.CenterEnd to BoxMeasurePolicy(Alignment.CenterEnd, propagateMinConstraints),
    Alignment.BottomStart to BoxMeasurePolicy(Alignment.BottomStart, propagateMinConstraints),
    Alignment.BottomCenter to BoxMeasurePolicy(Alignment.BottomCenter, propagateMinConstraints),
    Alignment.BottomEnd to BoxMeasurePolicy(Alignment.BottomEnd, propagateMinConstraints)
)

@PublishedApi
internal fun maybeCachedBoxMeasurePolicy(
    alignment: Alignment,
    propagateMinConstraints: Boolean
): MeasurePolicy {
    val cache = if (propagateMinConstraints) {
        PropagatingBoxMeasurePolicies
    } else {
        RelaxedBoxMeasurePolicies
    }

    // An alignment that equals none of the nine keys misses the map and gets a freshly built
    // BoxMeasurePolicy on each call.
    return cache[alignment] ?: BoxMeasurePolicy(alignment, propagateMinConstraints)
}

/**
 * A child without BoxConstraint parent data counts as not matching parent size.
 */
internal val Measurable.matchesParentSize: Boolean
    get() = (parentData as? BoxConstraint)?.matchesParentSize ?: false

private val Measurable.boxAlignment: Alignment?
    get() = (parentData as? BoxConstraint)?.alignment

internal fun PlacementScope.placeInBox(
    placeable: Placeable,
    measurable: Measurable,
    boxSize: Dimension,
    alignment: Alignment,
    orientation: ComponentOrientation
) {
    // A child's own BoxConstraint alignment overrides the alignment given for the whole box.
    val finalAlignment = measurable.boxAlignment ?: alignment
    val position = finalAlignment.align(
        Dimension(placeable.width, placeable.height),
        boxSize,
        orientation
    )
    placeable.place(position.x, position.y)
}

/**
 * Caps each maximum at the child's maximumSize, clamping a negative cap to 0, and lowers each
 * minimum so it never exceeds the maximum. With fixed, a minimum equals its maximum when that axis
 * is already fixed or the child reports a maximum size. Example: maximums of 200x100 with a child
 * maximum of 150x300 and fixed set give exactly 150x100.
 */
internal fun Constraints.forChild(measurable: Measurable, fixed: Boolean = false): Constraints {
    val maximumSize = measurable.maximumSize()
    val maxWidth = maxWidth.ceiling(maximumSize?.width)
    val maxHeight = maxHeight.ceiling(maximumSize?.height)
    return Constraints(
        minWidth = if (fixed && (hasFixedWidth || maximumSize != null)) {
            maxWidth
        } else {
            minWidth.coerceAtMost(maxWidth)
        },
        maxWidth = maxWidth,
        minHeight = if (fixed && (hasFixedHeight || maximumSize != null)) {
            maxHeight
        } else {
            minHeight.coerceAtMost(maxHeight)
        },
        maxHeight = maxHeight
    )
}

/**
 * When propagating, children get the box's constraints unchanged, including its minimums;
 * otherwise they get copyMaxDimensions() of them.
 */
internal fun Constraints.forContent(propagateMinConstraints: Boolean) =
    if (propagateMinConstraints) {
        this
    } else {
        this.copyMaxDimensions()
    }

/**
 * A null maximum leaves the value unchanged; for example, 200.ceiling(80) is 80 and
 * 200.ceiling(-5) is 0.
 */
private fun Int.ceiling(maximum: Int?): Int =
    if (maximum == null) this else minOf(this, maximum.coerceAtLeast(0))
