/*
 * Gives Row content its modifiers and measures a Row. The weight and align modifiers add
 * parent-data elements that fold into one LinearConstraint per child. RowMeasurePolicy reads that
 * constraint back through parentData. Unweighted children are measured first against whatever
 * width is left. Weighted children then split the remaining target width in proportion to their
 * weights. Children aligned by a line decide the height needed to line them up, the arrangement
 * gives each child its x, and the placement block sets each y.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.Immutable
import java.awt.ComponentOrientation
import kotlin.math.roundToInt
import org.jetbrains.compose.swing.layout.ParentDataModifier
import org.jetbrains.compose.swing.layout.ParentProtocol
import org.jetbrains.compose.swing.modifier.SwingModifier

/** The scope of a [Row]'s content. */
@Immutable
interface RowScope : ConstrainedScope {
    /**
     * Sizes the child to its [weight]'s share of the width the unweighted children leave; with
     * [fill] false the child may take less.
     */
    fun SwingModifier.weight(weight: Float, fill: Boolean = true): SwingModifier {
        // A zero or negative weight is rejected here, so a weighted child always has a positive
        // share; measure treats weight 0 as unweighted.
        require(weight > 0f) { "weight $weight must be greater than zero" }
        return then(WeightElement(weight, fill))
    }

    /**
     * Wraps the vertical alignment in an AxisAlignment, so it needs no alignment line.
     */
    fun SwingModifier.align(alignment: Alignment.Vertical): SwingModifier = then(AlignElement(VerticalAxisAlignment(alignment)))

    /** Aligns the child so that its [alignmentLine] lies on the line of the other children aligned by it. */
    fun SwingModifier.alignBy(alignmentLine: HorizontalAlignmentLine): SwingModifier = then(AlignElement(AlignmentLineValue(alignmentLine)))

    /** Aligns the child by the position [alignmentLineBlock] gives for its placeable. */
    fun SwingModifier.alignBy(alignmentLineBlock: (Placeable) -> Int): SwingModifier = then(AlignElement(AlignmentLineBlock(alignmentLineBlock)))

    fun SwingModifier.alignByBaseline(): SwingModifier = alignBy(firstBaseline)
}

@PublishedApi
internal object RowScopeInstance : RowScope

/**
 * The protocol WeightElement reports, which ties Row parent data to Row parents.
 */
@PublishedApi
internal val linearParentDataProtocol: ParentProtocol = LayoutParentDataProtocol("a Row as parent")

/** A child's parent data in a [Row]. */
internal data class LinearConstraint(
    val weight: Float = 0f,
    val fill: Boolean = true,
    val alignment: CrossAxisAlignment? = null,
)

/**
 * Writes weight and fill into the child's LinearConstraint and keeps any alignment already set in
 * it.
 */
internal data class WeightElement(val weight: Float, val fill: Boolean) : ParentDataModifier {
    override val parentProtocol: ParentProtocol get() = linearParentDataProtocol
    override val key: Any get() = WeightElement::class
    override val name: String get() = "weight"
    override val declaredValues: Map<String, Any> get() = mapOf("weight" to weight, "fill" to fill)

    // Starts from a default LinearConstraint when there is none yet, or when the parent data is of
    // another type; that other data is then dropped.
    override fun modifyParentData(parentData: Any?): Any =
        (parentData as? LinearConstraint ?: LinearConstraint()).copy(weight = weight, fill = fill)
}

/** An alignment along one axis that needs no alignment line. */
interface AxisAlignment : CrossAxisAlignment {
    /**
     * Offset of a child of the given size within space; orientation is there for alignments that
     * mirror.
     */
    fun align(size: Int, space: Int, orientation: ComponentOrientation): Int

    /**
     * The line-based parameters are ignored, so such an alignment never depends on the child's
     * lines.
     */
    override fun align(size: Int, space: Int, orientation: ComponentOrientation, placeable: Placeable, beforeCrossAxisAlignmentLine: Int): Int =
        align(size, space, orientation)
}

internal data class VerticalAxisAlignment(val alignment: Alignment.Vertical) : AxisAlignment {
    /**
     * The vertical alignment takes no orientation, so orientation is unused here.
     */
    override fun align(size: Int, space: Int, orientation: ComponentOrientation): Int = alignment.align(size, space)
}

/**
 * Measures the unweighted children first, then shares the width left among the weighted ones;
 * spreads them by [arrangement] and aligns them across by [alignment], or by their own alignment.
 */
internal data class RowMeasurePolicy(
    private val arrangement: Arrangement.Horizontal,
    private val alignment: Alignment.Vertical,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val count = measurables.size
        val placeables = arrayOfNulls<Placeable>(count)
        // Null for children with no Row parent data; they count as weight 0 and use the row's
        // alignment.
        val data = Array(count) { measurables[it].parentData as? LinearConstraint }
        // The weights are summed in Double and then narrowed back to Float.
        val totalWeight = data.sumOf { (it?.weight ?: 0f).toDouble() }.toFloat()
        var fixedWidth = 0L
        var crossSize = 0
        for (i in 0 until count) {
            if ((data[i]?.weight ?: 0f) > 0f) continue
            // Each unweighted child gets only what earlier children left. Example: with maxWidth
            // 100 and a first child 70 wide, the next child may be at most 30 wide. An unbounded
            // row leaves every child unbounded.
            val remaining = if (constraints.hasBoundedWidth) (constraints.maxWidth - fixedWidth).coerceAtLeast(0).toInt() else Constraints.Infinity
            // The height is bounded only by the row's maxHeight.
            val placeable = measurables[i].measure(Constraints(maxWidth = remaining, maxHeight = constraints.maxHeight))
            placeables[i] = placeable
            fixedWidth += placeable.width
            crossSize = maxOf(crossSize, placeable.height)
        }
        if (totalWeight > 0f) {
            // With an unbounded width, the weighted children share minWidth instead, so they get
            // space only when the row has a minimum width.
            val target = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth
            val space = (target - fixedWidth).coerceAtLeast(0)
            for (i in 0 until count) {
                val weight = data[i]?.weight ?: 0f
                if (weight <= 0f) continue
                // Example: space 60 with weights 1 and 2 gives widths 20 and 40. Each share is
                // rounded on its own, so the shares can add up to a pixel more or less than space.
                val width = (space * weight / totalWeight).roundToInt()
                val fill = data[i]?.fill ?: true
                // With fill, the minimum is pinned to the share; without it, the child may be
                // anywhere from 0 up to the share.
                val placeable = measurables[i].measure(Constraints(if (fill) width else 0, width, 0, constraints.maxHeight))
                placeables[i] = placeable
                fixedWidth += placeable.width
                crossSize = maxOf(crossSize, placeable.height)
            }
        }
        // Children aligned by a line share the line: the row is as tall as the most above it plus the most below it.
        var beforeLine = 0
        var afterLine = 0
        for (i in 0 until count) {
            // Only children with their own alignment whose isRelative is true take part in sizing
            // around the line.
            val by = data[i]?.alignment ?: continue
            if (!by.isRelative) continue
            val placeable = placeables[i]!!
            val position = by.linePosition(placeable)
            // A child that lacks the line is still placed, but it does not make the row taller.
            if (position == AlignmentLine.UNSPECIFIED) continue
            beforeLine = maxOf(beforeLine, position)
            // Example: one child has its line at 10 and is 30 tall, another has its line at 20 and
            // is 25 tall. That gives beforeLine 20 and afterLine 20, so the row needs a height of
            // 40.
            afterLine = maxOf(afterLine, placeable.height - position)
        }
        // fixedWidth is a Long sum; capping it at Int.MAX_VALUE keeps toInt from wrapping.
        val width = constraints.constrainWidth(fixedWidth.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
        val height = constraints.constrainHeight(maxOf(crossSize, beforeLine + afterLine))
        // Every slot was filled by one of the two passes, since each weight is either above zero
        // or not, so the !! holds.
        val widths = IntArray(count) { placeables[it]!!.width }
        val positions = IntArray(count)
        // arrange fills positions with each child's x within width and is given the scope's
        // orientation.
        arrangement.arrange(width, widths, orientation, positions)
        return layout(width, height) {
            for (i in 0 until count) {
                val placeable = placeables[i]!!
                // A child's own alignment gets beforeLine, so children aligned by a line share one
                // y for that line; other children fall back to the row's alignment. The vertical
                // offset is always asked with LEFT_TO_RIGHT.
                val y = data[i]?.alignment?.align(placeable.height, height, ComponentOrientation.LEFT_TO_RIGHT, placeable, beforeLine)
                    ?: alignment.align(placeable.height, height)
                // This is a plain place, since arrange was already given the orientation.
                placeable.place(positions[i], y)
            }
        }
    }
}
