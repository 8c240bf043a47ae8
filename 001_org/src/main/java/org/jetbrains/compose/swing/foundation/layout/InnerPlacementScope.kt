package org.jetbrains.compose.swing.foundation.layout

/**
 * Reusable scope: begin must be called before each placement pass so origin, parent width and
 * direction are current.
 */
public class InnerPlacementScope : PlacementScope() {
    private var originX = 0
    private var originY = 0

    override var parentWidth: Int = 0
        private set

    override var isLeftToRight: Boolean = true
        private set

    public fun begin(originX: Int, originY: Int, parentWidth: Int, isLeftToRight: Boolean) {
        this.originX = originX
        this.originY = originY
        this.parentWidth = parentWidth
        this.isLeftToRight = isLeftToRight
    }

    override fun Placeable.place(x: Int, y: Int, zIndex: Float) {
        // Offsets are added as Long so large origins plus coordinates cannot overflow Int before
        // reaching placeAt.
        placeOnce(x.toLong() + originX, y.toLong() + originY, zIndex, null)
    }

    override fun Placeable.placeRelative(x: Int, y: Int, zIndex: Float) {
        placeOnce((relativeX(x) + originX).toLong(), y.toLong() + originY, zIndex, null)
    }

    override fun Placeable.placeWithLayer(x: Int, y: Int, zIndex: Float, layerBlock: PlacementLayerScope.() -> Unit) {
        placeOnce(x.toLong() + originX, y.toLong() + originY, zIndex, layerBlock)
    }

    override fun Placeable.placeRelativeWithLayer(x: Int, y: Int, zIndex: Float, layerBlock: PlacementLayerScope.() -> Unit) {
        placeOnce((relativeX(x) + originX).toLong(), y.toLong() + originY, zIndex, layerBlock)
    }

    private fun Placeable.placeOnce(xToPlaceAt: Long, yToPlaceAt: Long, zIndex: Float, layerBlock: (PlacementLayerScope.() -> Unit)?) {
        // If we got a non-placed Placeable instance, we should not place it.
        if (this !is PlacedPlaceable) return
        val ownerChild = child
        // Each child may be placed at most once per pass; a second place call throws.
        if (ownerChild.isPlacedByParent) {
            throw IllegalStateException("Place was called on a node which was placed already")
        }

        if (layerBlock == null) {
            placeAt(xToPlaceAt, yToPlaceAt, zIndex)
            // Without a layer block, tell the container layer, if any, that it was placed plainly.
            ownerChild.decoratable?.decoration?.steps?.containerLayer?.placedPlainly()
        } else {
            // A layer block needs a decoratable child; requireDecoratable is used here, unlike the
            // plain path.
            val decoration = ownerChild.requireDecoratable.decoration

            // Get or create a ContainerLayer.
            val containerLayer = decoration.steps.containerLayer ?: PlacementLayer.ContainerLayer(ownerChild)

            val nodeToPlace = this@placeOnce.node

            // Retrieve before move so we can see if the container layer has had to update its position.
            val oldX = containerLayer.boxX
            val oldY = containerLayer.boxY
            val oldWidth = containerLayer.boxWidth
            val oldHeight = containerLayer.boxHeight

            placeAt(xToPlaceAt, yToPlaceAt, zIndex)

            // Once we've moved, update the ContainerLayer's inner node.
            containerLayer.inner = nodeToPlace

            // True when placement moved or resized the layer box; passed on so the layer can react
            // to the new bounds.
            val repositioned =
                oldX != containerLayer.boxX || oldY != containerLayer.boxY ||
                    oldWidth != containerLayer.boxWidth || oldHeight != containerLayer.boxHeight

            val layerBlockInvalidated = containerLayer.placedWithLayer(layerBlock, repositioned)

            // Publish the layer if it isn't yet, and repaint when the layer block changed.
            if (!containerLayer.isPublished) {
                containerLayer.publish(true)
            }
            // Repaints only when placedWithLayer reports the layer block changed, avoiding
            // repaints on unchanged placements.
            if (layerBlockInvalidated) {
                containerLayer.placement?.component?.repaint()
            }
        }
        // Runs on both paths so paint outsets follow the child's final position.
        fitPaintOutsets(ownerChild.owner, ownerChild)
    }
}
