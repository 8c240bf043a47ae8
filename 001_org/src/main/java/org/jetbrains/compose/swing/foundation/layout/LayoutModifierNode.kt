package org.jetbrains.compose.swing.foundation.layout

import java.awt.Rectangle
import org.jetbrains.compose.swing.foundation.graphics.Decorator
import org.jetbrains.compose.swing.layout.ParentLayoutNode
import org.jetbrains.compose.swing.layout.ParentLayoutNodeElement
import org.jetbrains.compose.swing.layout.ParentProtocol

/** The protocol of layout modifiers: a [Layout]'s panel accepts it. */
internal val layoutModifierProtocol = LayoutParentDataProtocol("a Layout (Box, Row) as parent")

/**
 * A modifier node that measures and places its child, declared to the [Layout] that holds the
 * child. The intrinsic sizes measure the node over a child sized by its own intrinsics, unless a
 * node answers them itself.
 */
abstract class LayoutModifierNode : ParentLayoutNode() {
    // The same object is returned for every node, which PolicyLayout.accepts matches by identity.
    override val parentProtocol: ParentProtocol get() = layoutModifierProtocol

    abstract fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult

    open fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
        intrinsicSize(orientation, listOf(measurable), Intrinsic.MinWidth, height) { list, c -> measure(list[0], c) }

    open fun IntrinsicMeasureScope.maxIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
        intrinsicSize(orientation, listOf(measurable), Intrinsic.MaxWidth, height) { list, c -> measure(list[0], c) }

    open fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
        intrinsicSize(orientation, listOf(measurable), Intrinsic.MinHeight, width) { list, c -> measure(list[0], c) }

    open fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
        intrinsicSize(orientation, listOf(measurable), Intrinsic.MaxHeight, width) { list, c -> measure(list[0], c) }

    /** The child this node is declared on, set by the panel the child is in. */
    internal var child: ChildMeasurable? = null

    /** Where this node's result was last placed, relative to its child's component. */
    internal var box: Rectangle? = null

    // Read without creating a layer, so decorationStep never makes one just by being asked.
    internal var layerOrNull: PlacementLayer.NodeLayer? = null
        private set

    /** The layer this node places its content with, made on first use. */
    internal val layer: PlacementLayer
        get() = layerOrNull ?: PlacementLayer.NodeLayer(this).also { layerOrNull = it }

    /** What this node paints in its child's decoration: its layer once published. */
    internal open val decorationStep: Decorator?
        get() = layerOrNull?.takeIf { it.isPublished }
}

/** Creates and updates a [LayoutModifierNode]. */
abstract class LayoutModifierNodeElement<N : LayoutModifierNode> : ParentLayoutNodeElement<N>() {
    /**
     * Uses the same protocol as the nodes, so an element and the node it creates are accepted by
     * the same panels.
     */
    override val parentProtocol: ParentProtocol get() = layoutModifierProtocol
}

/** The node of the `layout {}` modifier: [measure] measures and places the child. */
internal class LayoutModifierImpl(
    private var measureBlock: MeasureScope.(Measurable, Constraints) -> MeasureResult,
) : LayoutModifierNode() {
    fun setMeasureBlock(block: MeasureScope.(Measurable, Constraints) -> MeasureResult) {
        // Compared by identity: a new lambda instance relayouts even when it would measure the
        // same way.
        if (block !== measureBlock) {
            measureBlock = block
            // A node not yet declared on any child has no panel, and then nothing is revalidated.
            child?.owner?.panel?.revalidate()
        }
    }

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult =
        measureBlock(measurable, constraints)
}
