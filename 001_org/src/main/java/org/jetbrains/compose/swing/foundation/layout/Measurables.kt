package org.jetbrains.compose.swing.foundation.layout

import java.awt.ComponentOrientation
import java.awt.Dimension

/** A child whose intrinsic sizes can be asked without measuring it. */
interface IntrinsicMeasurable {
    /** What the child's parent-data modifiers declared for its parent's policy. */
    val parentData: Any?
    fun minIntrinsicWidth(height: Int): Int
    /**
     * Each intrinsic takes the extent of the other axis: widths are asked at a height, heights at
     * a width.
     */
    fun maxIntrinsicWidth(height: Int): Int
    fun minIntrinsicHeight(width: Int): Int
    fun maxIntrinsicHeight(width: Int): Int
}

/** A child a [MeasurePolicy] measures once per pass. */
interface Measurable : IntrinsicMeasurable {
    /**
     * Returns a placeable whose size lies within constraints; the policy positions it later,
     * inside its result's placement block.
     */
    fun measure(constraints: Constraints): Placeable

    /** The maximum size the child's component declares, or null when it declares none. */
    fun maximumSize(): Dimension?
}

/** The receiver scope of intrinsic measurement: the orientation the layout places in. */
interface IntrinsicMeasureScope {
    val orientation: ComponentOrientation
}

/**
 * Measures and places the children of a [Layout]. The intrinsic sizes measure the policy over
 * children sized by their own intrinsics, unless a policy answers them itself.
 */
fun interface MeasurePolicy {
    /**
     * Being a fun interface, a MeasurePolicy can be written as a lambda for measure, with the
     * intrinsics taking their defaults.
     */
    fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult

    fun IntrinsicMeasureScope.minIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int): Int =
        intrinsicSize(orientation, measurables, Intrinsic.MinWidth, height) { list, c -> measure(list, c) }

    fun IntrinsicMeasureScope.maxIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int): Int =
        intrinsicSize(orientation, measurables, Intrinsic.MaxWidth, height) { list, c -> measure(list, c) }

    fun IntrinsicMeasureScope.minIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int): Int =
        intrinsicSize(orientation, measurables, Intrinsic.MinHeight, width) { list, c -> measure(list, c) }

    fun IntrinsicMeasureScope.maxIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int): Int =
        intrinsicSize(orientation, measurables, Intrinsic.MaxHeight, width) { list, c -> measure(list, c) }
}

/**
 * isWidth picks which axis the answer is read from and which axis the extent bounds.
 */
internal enum class Intrinsic(val isWidth: Boolean) { MinWidth(true), MaxWidth(true), MinHeight(false), MaxHeight(false) }

/**
 * Runs [measure] over [measurables] stood in by placeables of their [intrinsic] size across
 * [extent], and returns the result's size along the asked axis.
 */
internal fun intrinsicSize(
    orientation: ComponentOrientation,
    measurables: List<IntrinsicMeasurable>,
    intrinsic: Intrinsic,
    extent: Int,
    measure: MeasureScope.(List<Measurable>, Constraints) -> MeasureResult,
): Int {
    val stand = measurables.map { IntrinsicStandIn(it, intrinsic) }
    // Only the cross axis is bounded, with no minimums. MinWidth at 40 gives 0..Infinity wide and
    // 0..40 high.
    val constraints = if (intrinsic.isWidth) Constraints(maxHeight = extent) else Constraints(maxWidth = extent)
    val result = LayoutMeasureScope(orientation).measure(stand, constraints)
    // The other axis of the result is ignored, whatever the policy chose for it.
    return if (intrinsic.isWidth) result.width else result.height
}

/** Measures to its child's intrinsic size along one axis and to the constraints along the other. */
private class IntrinsicStandIn(
    private val child: IntrinsicMeasurable,
    private val intrinsic: Intrinsic,
) : Measurable, IntrinsicMeasurable by child {
    override fun measure(constraints: Constraints): Placeable = when (intrinsic) {
        Intrinsic.MinWidth -> Sized(child.minIntrinsicWidth(constraints.maxHeight), constraints.minHeight)
        Intrinsic.MaxWidth -> Sized(child.maxIntrinsicWidth(constraints.maxHeight), constraints.minHeight)
        Intrinsic.MinHeight -> Sized(constraints.minWidth, child.minIntrinsicHeight(constraints.maxWidth))
        Intrinsic.MaxHeight -> Sized(constraints.minWidth, child.maxIntrinsicHeight(constraints.maxWidth))
    }

    override fun maximumSize(): Dimension? = null

    /** Only a size: placing it does nothing. */
    private class Sized(override val width: Int, override val height: Int) : Placeable() {
        /**
         * The measured size equals the reported size; nothing is clamped.
         */
        override val measuredWidth: Int get() = width
        override val measuredHeight: Int get() = height
    }
}

/** The [MeasureScope] of a pass: its results place through [MeasureResult.placeChildren]. */
internal class LayoutMeasureScope(override val orientation: ComponentOrientation) : MeasureScope {
    /**
     * The result only stores the size, the alignment lines and the block; nothing is placed until
     * placeChildren is called.
     */
    override fun layout(
        width: Int,
        height: Int,
        alignmentLines: Map<AlignmentLine, Int>,
        placementBlock: PlacementScope.() -> Unit,
    ): MeasureResult = object : MeasureResult {
        override val width = width
        override val height = height
        override val alignmentLines = alignmentLines
        // Runs the stored block each time it is called, so a result can be placed again, as replay
        // does.
        override fun PlacementScope.placeChildren() = placementBlock()
    }
}
