/*
 * Measures the children of an enter/exit container and hands the container's sizing to the shared
 * EnterExitTransitionLayout. In measure, the children are measured first and their largest width
 * and height is written to the scope's targetSize. Then layout.measure computes the container size
 * and content offset, which the layout call and placement read afterwards, so that order must be
 * kept. Min intrinsics are the children's maximum, while max intrinsics pass through
 * layout.intrinsicSize.
 */
package org.jetbrains.compose.swing.animation

import java.awt.Dimension
import kotlin.math.max
import org.jetbrains.compose.swing.foundation.layout.Constraints
import org.jetbrains.compose.swing.foundation.layout.IntrinsicMeasurable
import org.jetbrains.compose.swing.foundation.layout.IntrinsicMeasureScope
import org.jetbrains.compose.swing.foundation.layout.Measurable
import org.jetbrains.compose.swing.foundation.layout.MeasurePolicy
import org.jetbrains.compose.swing.foundation.layout.MeasureResult
import org.jetbrains.compose.swing.foundation.layout.MeasureScope

/**
 * This measure policy measures the enter/exit content and lets the
 * [EnterExitTransitionLayout] decide the size of the outer container. While the
 * transition is running, children may be measured up to the current content size.
 */
internal class EnterExitContainerMeasurePolicy(
    val scope: AnimatedVisibilityScopeImpl,
    val layout: EnterExitTransitionLayout
) : MeasurePolicy {

    /**
     * The transition counts as idle only when the current and target states match and no target is
     * pending. In that case children get the incoming max bounds; otherwise the bounds are widened
     * to the layout's current content size.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Simply encompass the target content size when non-animating.
        val contentConstraints =
            if (layout.transition.currentState == layout.transition.targetState &&
                layout.transition.pendingTargetState == null
            ) {
                Constraints(maxWidth = constraints.maxWidth, maxHeight = constraints.maxHeight)
            } else {
                // For example, maxWidth 100 with contentWidth 150 gives 150, so children can still
                // measure to the animating content size; a larger incoming bound is kept as it is.
                Constraints(
                    maxWidth = max(constraints.maxWidth, layout.contentWidth),
                    maxHeight = max(constraints.maxHeight, layout.contentHeight)
                )
            }
        val placeables = measurables.map { m -> m.measure(contentConstraints) }
        // With no children the target size is 0 by 0; otherwise each axis takes its largest child
        // independently of the other.
        var maxWidth: Int = if (placeables.isEmpty()) 0 else placeables.maxOf { p -> p.width }
        var maxHeight: Int = if (placeables.isEmpty()) 0 else placeables.maxOf { p -> p.height }

        // Record the target content size.
        scope.targetSize.value = Dimension(maxWidth, maxHeight)

        // Calculate the width and height of the container.
        layout.measure(maxWidth, maxHeight, constraints)
        // layout.width and layout.height are only valid after the layout.measure call above;
        // layout.place runs first, then every child is placed at the same content offset.
        return layout(layout.width, layout.height) {
            layout.place()
            placeables.forEach { placeable ->
                placeable.place(layout.contentX, layout.contentY)
            }
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        return if (measurables.isEmpty()) 0 else measurables.maxOf { measurable ->
            measurable.minIntrinsicWidth(height)
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int {
        return if (measurables.isEmpty()) 0 else measurables.maxOf { measurable ->
            measurable.minIntrinsicHeight(width)
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        return animatedIntrinsicSize(measurables).width
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int {
        return animatedIntrinsicSize(measurables).height
    }

    /**
     * The minIntrinsicWidths and minIntrinsicHeights values hold the children's largest max
     * intrinsic sizes, queried with an unbounded cross axis, and layout.intrinsicSize turns them
     * into the final answer.
     */
    private fun animatedIntrinsicSize(measurables: List<IntrinsicMeasurable>): Dimension {
        // Get the max of the children's max intrinsic width/height.
        val minIntrinsicWidths =
            if (measurables.isEmpty()) 0 else measurables.maxOf { it.maxIntrinsicWidth(Int.MAX_VALUE) }
        val minIntrinsicHeights =
            if (measurables.isEmpty()) 0 else measurables.maxOf { it.maxIntrinsicHeight(Int.MAX_VALUE) }

        return layout.intrinsicSize(minIntrinsicWidths, minIntrinsicHeights)
    }
}
