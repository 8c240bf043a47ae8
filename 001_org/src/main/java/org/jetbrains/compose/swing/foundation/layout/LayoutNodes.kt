/*
 * Implements the built-in layout modifiers: size bounds, wrap-content, padding and z-index. Each
 * data-class element creates its node once and, on update, stores itself or its value in that
 * node, so the node always measures by the latest values. Each node measures its one child once,
 * under constraints derived from the incoming ones. It returns a result whose placement block
 * positions the child later. PaintOutsets lets components report how far they paint beyond their
 * area.
 */
package org.jetbrains.compose.swing.foundation.layout

import java.awt.Dimension
import java.awt.Insets
import javax.swing.JComponent

/**
 * The bounds of the size modifiers; a null bound is not set. With [enforceIncoming] the bounds
 * stay within the incoming constraints, else they replace them.
 */
internal data class SizeElement(
    val minWidth: Int? = null,
    val minHeight: Int? = null,
    val maxWidth: Int? = null,
    val maxHeight: Int? = null,
    val enforceIncoming: Boolean,
    val inspectorName: String,
) : LayoutModifierNodeElement<SizeNode>() {
    override val name: String get() = inspectorName
    override val declaredValues: Map<String, Any?>
        get() = mapOf("minWidth" to minWidth, "minHeight" to minHeight, "maxWidth" to maxWidth, "maxHeight" to maxHeight)

    /**
     * update replaces the whole element rather than copying fields, so measure reads one
     * consistent set of bounds.
     */
    override fun create() = SizeNode(this)
    override fun update(node: SizeNode) {
        node.element = this
    }
}

internal class SizeNode(var element: SizeElement) : LayoutModifierNode() {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // The element is read once into a local, so the bounds used in one pass all come from the
        // same element.
        val e = element
        val maxWidth = e.maxWidth.normalizedMaximum()
        val maxHeight = e.maxHeight.normalizedMaximum()
        val target = Constraints(e.minWidth.normalizedMinimum(maxWidth), maxWidth, e.minHeight.normalizedMinimum(maxHeight), maxHeight)
        // The target is clamped into the incoming range. With an incoming width of 0..100 and a
        // target of 150..150, the child gets 100..100.
        val wrapped = if (e.enforceIncoming) {
            constraints.constrain(target)
        } else {
            // Set bounds replace the incoming ones. An unset bound keeps the incoming value,
            // pulled across the target so that min stays at or below max: if the target max width
            // is 50 and the incoming min is 80, the min becomes 50.
            Constraints(
                if (e.minWidth != null) target.minWidth else constraints.minWidth.coerceAtMost(target.maxWidth),
                if (e.maxWidth != null) target.maxWidth else constraints.maxWidth.coerceAtLeast(target.minWidth),
                if (e.minHeight != null) target.minHeight else constraints.minHeight.coerceAtMost(target.maxHeight),
                if (e.maxHeight != null) target.maxHeight else constraints.maxHeight.coerceAtLeast(target.minHeight),
            )
        }
        val placeable = measurable.measure(wrapped)
        // The reported size is the placeable's, which stays within the constraints the child was
        // measured under.
        return layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
    }
}

/**
 * Lets the child measure below the incoming minimum along [direction] (and past the maximum when
 * [unbounded]), aligning it in the space by the alignment given for that direction.
 */
internal data class WrapContentElement(
    val direction: Direction,
    val horizontal: Alignment.Horizontal?,
    val vertical: Alignment.Vertical?,
    val align: Alignment?,
    val unbounded: Boolean,
) : LayoutModifierNodeElement<WrapContentNode>() {
    override val name: String
        get() = when (direction) {
            Direction.Horizontal -> "wrapContentWidth"
            Direction.Vertical -> "wrapContentHeight"
            Direction.Both -> "wrapContentSize"
        }

    override fun create() = WrapContentNode(this)
    override fun update(node: WrapContentNode) {
        node.element = this
    }
}

internal class WrapContentNode(var element: WrapContentElement) : LayoutModifierNode() {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val e = element
        // Width is wrapped for Horizontal and Both, height for Vertical and Both.
        val wraps = e.direction != Direction.Vertical
        val wrapsHeight = e.direction != Direction.Horizontal
        // Wrapped axes lose their minimum; with unbounded they also lose their maximum, so the
        // child may grow past the incoming space.
        val placeable = measurable.measure(
            Constraints(
                if (wraps) 0 else constraints.minWidth,
                if (wraps && e.unbounded) Constraints.Infinity else constraints.maxWidth,
                if (wrapsHeight) 0 else constraints.minHeight,
                if (wrapsHeight && e.unbounded) Constraints.Infinity else constraints.maxHeight,
            )
        )
        // The node's own size is clamped back to the incoming constraints. With 100..100 and a
        // child of 40, the node is 100 wide and the child is aligned in it; a larger unbounded
        // child overflows.
        val width = constraints.constrainWidth(placeable.width)
        val height = constraints.constrainHeight(placeable.height)
        return layout(width, height) {
            // The one-axis alignment wins; otherwise the two-dimensional align supplies the
            // offset, and with neither the child sits at 0.
            val x = e.horizontal?.align(placeable.width, width, orientation)
                ?: e.align?.align(Dimension(placeable.width, placeable.height), Dimension(width, height), orientation)?.x ?: 0
            val y = e.vertical?.align(placeable.height, height)
                ?: e.align?.align(Dimension(placeable.width, placeable.height), Dimension(width, height), orientation)?.y ?: 0
            placeable.place(x, y)
        }
    }
}

/** Insets the child by the given sides; with [rtlAware], [start] and [end] follow the orientation. */
internal data class PaddingElement(
    val start: Int,
    val top: Int,
    val end: Int,
    val bottom: Int,
    val rtlAware: Boolean,
) : LayoutModifierNodeElement<PaddingNode>() {
    /**
     * declaredValues lists the four sides; rtlAware picks the name as well as how the child is
     * placed.
     */
    override val name: String get() = if (rtlAware) "padding" else "absolutePadding"
    override val declaredValues: Map<String, Any?>
        get() = mapOf("start" to start, "top" to top, "end" to end, "bottom" to bottom)

    override fun create() = PaddingNode(this)
    override fun update(node: PaddingNode) {
        node.element = this
    }
}

internal class PaddingNode(var element: PaddingElement) : LayoutModifierNode() {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val e = element
        val horizontal = e.start + e.end
        val vertical = e.top + e.bottom
        // Padding comes off both bounds, floored at 0. An unbounded maximum stays Infinity so
        // Int.MAX_VALUE is never reduced. An incoming width of 0..100 with 10 and 10 padding gives
        // the child 0..80.
        val placeable = measurable.measure(
            Constraints(
                (constraints.minWidth - horizontal).coerceAtLeast(0),
                if (constraints.hasBoundedWidth) (constraints.maxWidth - horizontal).coerceAtLeast(0) else Constraints.Infinity,
                (constraints.minHeight - vertical).coerceAtLeast(0),
                if (constraints.hasBoundedHeight) (constraints.maxHeight - vertical).coerceAtLeast(0) else Constraints.Infinity,
            )
        )
        // Padding is added back and clamped. A 60-wide child under 0..100 with 20 of horizontal
        // padding makes the node 80 wide.
        val width = constraints.constrainWidth(placeable.width + horizontal)
        val height = constraints.constrainHeight(placeable.height + vertical)
        return layout(width, height) {
            // placeRelative is used only for rtlAware padding; absolute padding always offsets by
            // start from the left.
            if (e.rtlAware) placeable.placeRelative(e.start, e.top) else placeable.place(e.start, e.top)
        }
    }
}

/** Draws the child above the siblings of a lower [zIndex]. */
internal data class ZIndexElement(val zIndex: Float) : LayoutModifierNodeElement<ZIndexNode>() {
    override val name: String get() = "zIndex"
    /**
     * The element's zIndex is copied into the node at creation and on each update.
     */
    override fun create() = ZIndexNode(zIndex)
    override fun update(node: ZIndexNode) {
        node.zIndex = zIndex
    }
}

internal class ZIndexNode(var zIndex: Float) : LayoutModifierNode() {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // The constraints and the size pass through unchanged; only the zIndex given with the
        // placement differs.
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) { placeable.place(0, 0, zIndex) }
    }
}

/** How far a component paints beyond its area, given its insets and its decoration's outsets. */
interface PaintOutsets {
    /**
     * Receives the component's insets and its decoration's outsets and returns the extent painted
     * outside the component's area.
     */
    fun outsetsOf(component: JComponent, insets: Insets, decorationOutsets: Insets): Insets
}
