/*
 * Box children carry a BoxConstraint as parent data; BoxScope's align and matchParentSize
 * modifiers add it, and the two are merged when both are applied. BoxMeasurePolicy first measures
 * every child that does not match the parent's size, growing the box from its minimum to the
 * largest of them. It then measures the matching children fixed at that final size and hands each
 * child to placeInBox with the box's alignment and orientation. Matching children therefore never
 * change the box's size.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.Immutable
import java.awt.Dimension
import org.jetbrains.compose.swing.layout.ParentDataModifier
import org.jetbrains.compose.swing.layout.ParentProtocol
import org.jetbrains.compose.swing.modifier.SwingModifier

/** The scope of a [Box]'s content. */
@Immutable
interface BoxScope : ConstrainedScope {
    /** Places the child by [alignment] in the box, whatever the box's content alignment. */
    fun SwingModifier.align(alignment: Alignment): SwingModifier = then(BoxConstraint(alignment = alignment))

    /** Sizes the child to the box once the other children have sized it. */
    fun SwingModifier.matchParentSize(): SwingModifier = then(BoxConstraint(matchesParentSize = true))
}

/**
 * One stateless instance serves every Box's content.
 */
@PublishedApi
internal object BoxScopeInstance : BoxScope

@PublishedApi
internal val boxParentDataProtocol: ParentProtocol = LayoutParentDataProtocol("a Box as parent")

/** A child's parent data in a [Box]: its own alignment, and whether it matches the box's size. */
internal data class BoxConstraint(
    val alignment: Alignment? = null,
    val matchesParentSize: Boolean = false,
) : ParentDataModifier {
    override val parentProtocol: ParentProtocol get() = boxParentDataProtocol
    // Every BoxConstraint has the same key, whatever its values.
    override val key: Any get() = BoxConstraint::class
    override val name: String get() = if (matchesParentSize) "matchParentSize" else "align"

    override fun modifyParentData(parentData: Any?): Any {
        // With no BoxConstraint already present, this one is used as it is.
        val current = parentData as? BoxConstraint ?: return this
        // A set alignment replaces the present one, and matching the parent's size stays on once
        // either constraint asks for it: align(TopEnd) merged with matchParentSize() gives TopEnd
        // and true.
        return BoxConstraint(alignment ?: current.alignment, matchesParentSize || current.matchesParentSize)
    }
}

/**
 * Measures each child under the box's constraints and sizes the box to the largest of them; the
 * children matching the box's size are measured to it afterwards.
 */
internal data class BoxMeasurePolicy(
    private val alignment: Alignment,
    private val propagateMinConstraints: Boolean,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // With no children, the box takes its minimum size and places nothing.
        if (measurables.isEmpty()) return layout(constraints.minWidth, constraints.minHeight) {}
        val contentConstraints = constraints.forContent(propagateMinConstraints)
        val placeables = arrayOfNulls<Placeable>(measurables.size)
        // The box starts at the minimum constraints and grows to its largest measured child.
        var boxWidth = constraints.minWidth
        var boxHeight = constraints.minHeight
        var matching = false
        measurables.forEachIndexed { index, measurable ->
            if (measurable.matchesParentSize) {
                matching = true
            } else {
                val placeable = measurable.measure(contentConstraints.forChild(measurable))
                placeables[index] = placeable
                boxWidth = maxOf(boxWidth, placeable.width)
                boxHeight = maxOf(boxHeight, placeable.height)
            }
        }
        if (matching) {
            // Fixed at the box's final size: beside children of 80 by 20 and 40 by 60 under zero
            // minimums, a matching child is measured at 80 by 60.
            val matched = Constraints.fixed(boxWidth, boxHeight)
            measurables.forEachIndexed { index, measurable ->
                if (measurable.matchesParentSize) placeables[index] = measurable.measure(matched.forChild(measurable, fixed = true))
            }
        }
        val size = Dimension(boxWidth, boxHeight)
        return layout(boxWidth, boxHeight) {
            placeables.forEachIndexed { index, placeable ->
                placeInBox(placeable!!, measurables[index], size, alignment, orientation)
            }
        }
    }
}
