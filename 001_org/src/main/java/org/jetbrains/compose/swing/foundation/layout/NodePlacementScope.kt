/*
 * Turns placement calls from a layout modifier node into absolute positions by adding the scope's
 * origin to every x and y and its own z-index to every z-index. Plain and relative placements both
 * go through placeWithoutLayer, which also tells the node's layer, if any, that no layer was used.
 * Layered placement reuses the node's existing layer, checks its box before and after placeAt to
 * detect movement, then publishes the layer and repaints when something changed.
 */
package org.jetbrains.compose.swing.foundation.layout

import org.jetbrains.compose.swing.foundation.graphics.Decorator

/** The [PlacementScope] handed to a [LayoutModifierNode] by the placement pipeline. */
internal class NodePlacementScope(
    private val originX: Long,
    private val originY: Long,
    override val parentWidth: Int,
    override val isLeftToRight: Boolean,
    private val zIndex: Float,
    private val layoutNode: LayoutModifierNode,
) : PlacementScope() {

    override fun Placeable.place(x: Int, y: Int, zIndex: Float) {
        placeWithoutLayer(x.toLong(), y, zIndex)
    }

    /**
     * x is passed through relativeX before the origin offset is added.
     */
    override fun Placeable.placeRelative(x: Int, y: Int, zIndex: Float) {
        placeWithoutLayer(relativeX(x).toLong(), y, zIndex)
    }

    override fun Placeable.placeWithLayer(
        x: Int, y: Int, zIndex: Float, layerBlock: PlacementLayerScope.() -> Unit
    ) {
        // Placeables that are not PlacedPlaceable are ignored without error.
        if (this !is PlacedPlaceable) return
        val layer = layoutNode.layer
        val decorator: Decorator? = layoutNode.decorationStep
        // A decorator that is the layer itself is allowed; any other decorator fails here, before
        // anything is placed.
        if (decorator != null && decorator !== layer)
            error(
                "A layout node holding a decorator cannot place its content with a layer, which paints in the decorator's place. " +
                        "Declare the decorator on a node of its own."
            )
        this.child.requireDecoratable
        // The cast throws if the node has no layer or its layer is not a PlacementLayer.
        val placementLayer = layer as PlacementLayer
        val inner = this.node
        // The box is read before placeAt so that placement changing it counts as moved, e.g. boxX
        // going from 10 to 12 gives moved = true.
        val standingX = placementLayer.boxX
        val standingY = placementLayer.boxY
        val standingWidth = placementLayer.boxWidth
        val standingHeight = placementLayer.boxHeight
        this.placeAt(originX + x.toLong(), originY + y.toLong(), this@NodePlacementScope.zIndex + zIndex)
        placementLayer.inner = inner
        val moved = standingX != placementLayer.boxX || standingY != placementLayer.boxY
                || standingWidth != placementLayer.boxWidth || standingHeight != placementLayer.boxHeight
        val changed = placementLayer.placedWithLayer(layerBlock, moved)
        // Publishing happens once, while a repaint follows only when placedWithLayer reports a
        // change.
        if (!placementLayer.isPublished) placementLayer.publish(true)
        if (changed) placementLayer.placement?.component?.repaint()
    }

    private fun Placeable.placeWithoutLayer(x: Long, y: Int, zIndex: Float) {
        if (this !is PlacedPlaceable) return
        // Offsets add up: origin 100 with x 5 places at 105, and scope zIndex 1f with zIndex 2f
        // gives 3f.
        this.placeAt(originX + x, originY + y, this@NodePlacementScope.zIndex + zIndex)
        // Tells the node's layer, if it has one, that this placement went without a layer.
        layoutNode.layerOrNull?.let { (it as PlacementLayer).placedPlainly() }
    }
}
