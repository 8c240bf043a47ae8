/*
 * Models the layer a placement paints its content through, as one step of the child's decoration.
 * LayerProperties hold the clip, alpha, scale and transform origin a layer block sets, and paint
 * them around the content inside the layer's box. placedWithLayer resets the properties, reruns
 * the block and returns true when anything painted differs; placedPlainly unpublishes a layer that
 * is no longer used. ContainerLayer installs itself as the decoration's container layer, while
 * NodeLayer only sets its flag and is reached through its node's decorationStep.
 */
package org.jetbrains.compose.swing.foundation.layout

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.Shape
import java.awt.geom.Area
import org.jetbrains.compose.swing.foundation.graphics.BoxedStep
import org.jetbrains.compose.swing.foundation.graphics.Decorator
import org.jetbrains.compose.swing.foundation.graphics.TransformOrigin
import org.jetbrains.compose.swing.foundation.graphics.withAlpha

/**
 * A layer content is placed with: a step of its child's decoration that paints the content of its
 * box, [inner]'s box or the child's whole area, as its layer block set it up.
 */
internal sealed class PlacementLayer : BoxedStep {
    /** The child whose content this layer paints. */
    abstract val placement: ChildMeasurable?

    /** The node whose result is the layer's content, or null for the child's component itself. */
    var inner: LayoutModifierNode? = null

    /**
     * Only publish changes this flag, in either subclass.
     */
    var isPublished = false
        protected set

    /**
     * The properties object is both what the layer block writes and the decorator that paints, so
     * a block's settings take effect without copying.
     */
    private val properties = LayerProperties()
    override val decorator: Decorator get() = properties

    /**
     * The inner node's last placed box when there is one; otherwise the child's whole layout area
     * at the origin, or 0 by 0 with no child.
     */
    private val box: Rectangle
        get() = inner?.box ?: Rectangle(0, 0, placement?.layoutWidth ?: 0, placement?.layoutHeight ?: 0)
    val boxX: Int get() = box.x
    val boxY: Int get() = box.y
    val boxWidth: Int get() = box.width
    val boxHeight: Int get() = box.height

    /**
     * Same choice as box, but with the size the decoration passes in place of the child's layout
     * size.
     */
    override fun decorationLayoutBounds(width: Int, height: Int): Rectangle = inner?.box ?: Rectangle(0, 0, width, height)

    /** Sets the layer up by [layerBlock]; true when that or the layer's box ([moved]) changed what it paints. */
    fun placedWithLayer(layerBlock: PlacementLayerScope.() -> Unit, moved: Boolean): Boolean {
        // The data-class copy and equals compare all four properties, so a block that sets the
        // same values reports no change.
        val before = properties.copy()
        // Reset first because a block sets only what it changes; without it, a value dropped from
        // the block would stay in effect.
        properties.reset()
        properties.layerBlock()
        return moved || before != properties
    }

    /** The content was placed without this layer: it stops painting. */
    fun placedPlainly() {
        // A layer that was never published or is already unpublished triggers no repaint.
        if (!isPublished) return
        publish(false)
        placement?.component?.repaint()
    }

    /** Adds this layer to its child's decoration, or takes it out. */
    abstract fun publish(published: Boolean)

    /** The layer a child's parent places the child with: the outermost step of its decoration. */
    class ContainerLayer(override val placement: ChildMeasurable) : PlacementLayer() {
        override fun publish(published: Boolean) {
            isPublished = published
            val steps = placement.requireDecoratable.decoration.steps
            // The slot is cleared only while it still holds this layer, so unpublishing never
            // removes a layer that replaced it.
            if (published) steps.containerLayer = this else if (steps.containerLayer === this) steps.containerLayer = null
        }
    }

    /** The layer a layout node places its content with: the node's step in its child's decoration. */
    class NodeLayer(private val node: LayoutModifierNode) : PlacementLayer() {
        /**
         * Follows the node's current child, null until the node is declared on one.
         */
        override val placement: ChildMeasurable? get() = node.child

        override fun publish(published: Boolean) {
            isPublished = published
        }
    }
}

/** What a layer block sets: painted around the content in the layer's box. */
internal data class LayerProperties(
    override var clip: Boolean = false,
    override var alpha: Float = 1f,
    override var scale: Float = 1f,
    override var transformOrigin: TransformOrigin = TransformOrigin.Center,
) : PlacementLayerScope, Decorator {
    /**
     * Restores the constructor defaults: no clip, full alpha, no scale, centered origin.
     */
    fun reset() {
        clip = false
        alpha = 1f
        scale = 1f
        transformOrigin = TransformOrigin.Center
    }

    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        // Drawing goes through a copy, so the clip, composite and transform never leak into the
        // caller's graphics, and the copy is disposed even if content throws.
        val g = graphics.create() as Graphics2D
        try {
            if (clip) g.clipRect(0, 0, width, height)
            // Full alpha keeps the composite untouched.
            if (alpha < 1f) g.composite = g.composite.withAlpha(alpha)
            // The scale is centered on the transform origin within the box. Scale 0.5 about Center
            // keeps the box's middle point fixed.
            if (scale != 1f) g.transform(transformOrigin.createTransform(Rectangle(0, 0, width, height), scale, scale))
            content(g, width, height)
        } finally {
            g.dispose()
        }
    }

    /**
     * Reports the content's painted area after the scale; with clip on, the area is cut to the
     * 0,0,width,height box.
     */
    override fun paintBounds(content: Shape, width: Int, height: Int): Shape {
        val painted = if (scale != 1f) {
            transformOrigin.createTransform(Rectangle(0, 0, width, height), scale, scale).createTransformedShape(content)
        } else {
            content
        }
        return if (clip) Area(painted).apply { intersect(Area(Rectangle(0, 0, width, height))) } else super.paintBounds(painted, width, height)
    }

    /**
     * Any alpha below 1 lets the content behind show through, so the layer is then not opaque.
     */
    override val isOpaque: Boolean get() = alpha >= 1f
}
