/*
 * Decoratable components paint through a Decoration that owns a DecorationSteps chain. Steps are
 * derived on demand from the declared nodes: the container's placement layer, then each attached
 * decoration node boxed by the next layout node declared after it, plus each layout node's own
 * step. Painting recurses from the outermost step, and each step receives a callback that paints
 * the rest. Component bounds include outsets beyond the area, which paint and contains subtract
 * back out.
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.Shape
import java.awt.geom.AffineTransform
import java.awt.geom.Rectangle2D
import javax.swing.JComponent
import org.jetbrains.compose.swing.foundation.layout.ChildMeasurables
import org.jetbrains.compose.swing.foundation.layout.LayoutModifierNode
import org.jetbrains.compose.swing.foundation.layout.PlacementLayer
import org.jetbrains.compose.swing.modifier.SwingModifier

/** A component that paints through its [decoration]: a Canvas, or a Layout's panel. */
internal interface Decoratable {
    val decoration: Decoration
}

/**
 * What a [Decoratable] component paints around its content: the steps its modifier declares. Its
 * bounds hold [heldPaintOutsets] beyond its area, for what the steps paint outside it.
 */
internal class Decoration(
    private val component: JComponent,
    /** The children of the component, when it is a Layout's panel. */
    val childMeasurables: ChildMeasurables?,
) {
    val steps = DecorationSteps()
    val heldPaintOutsets: Insets get() = steps.outsets

    /** Takes the modifier's nodes in declaration order: decorators and the layout nodes between them. */
    fun declare(nodes: List<SwingModifier.Node>) {
        steps.nodes = nodes
        // Revalidates because new steps can change outsets and layout nodes, and repaints because
        // the painting changes even when sizes do not.
        component.revalidate()
        component.repaint()
    }

    /** Paints the steps around [paintContent], which paints the component in its own coordinates. */
    fun paint(graphics: Graphics, paintContent: (Graphics) -> Unit) {
        val outsets = steps.outsets
        // For example, a 120 by 80 component with 10-pixel outsets on every side gives a 100 by 60
        // area.
        val width = component.width - outsets.left - outsets.right
        val height = component.height - outsets.top - outsets.bottom
        // Works on its own copy of the graphics, so the translation never reaches the caller; it
        // is disposed in finally.
        val g = graphics.create() as Graphics2D
        try {
            g.translate(outsets.left, outsets.top)
            steps.paint(g, width, height) { cg, _, _ ->
                cg.translate(-outsets.left, -outsets.top)
                paintContent(cg)
                cg.translate(outsets.left, outsets.top)
            }
        } finally {
            g.dispose()
        }
    }

    /** Whether ([x], [y]) hits the component: within its area, where every step paints content. */
    fun contains(x: Int, y: Int): Boolean {
        val outsets = steps.outsets
        val width = component.width - outsets.left - outsets.right
        val height = component.height - outsets.top - outsets.bottom
        val cx = x - outsets.left
        val cy = y - outsets.top
        // Points in the outset margin never hit, even where a step paints there.
        if (cx < 0 || cy < 0 || cx >= width || cy >= height) return false
        val pixel = Rectangle2D.Double()
        // Tests the pixel centre: (3, 4) is tested at (3.5, 4.5). Every step must report content
        // there, so any single step can exclude the point.
        return steps.steps().all { it.paintsContentAt(pixel, cx + 0.5, cy + 0.5, width, height) }
    }
}

/**
 * The steps of a decoration, outermost first: the layer the parent places the component with,
 * then the declared decorators, each painting in the box of the first layout node declared after
 * it, and the layers of the layout nodes. [outsets] is the room reserved beyond the area.
 */
internal class DecorationSteps {
    var outsets: Insets = NoPaintOutsets
    var containerLayer: PlacementLayer? = null
    var nodes: List<SwingModifier.Node> = emptyList()

    fun steps(): List<Decorator> {
        val steps = ArrayList<Decorator>()
        containerLayer?.let(steps::add)
        nodes.forEachIndexed { index, node ->
            when (node) {
                is DecorationModifierNode<*> -> if (node.isAttached) {
                    // The first layout node declared after the decorator gives its box; with none,
                    // the decorator covers the whole area.
                    val box = (index + 1 until nodes.size).firstNotNullOfOrNull { nodes[it] as? LayoutModifierNode }
                    steps += if (box == null) node else NodeBoxedStep(node, box)
                }
                is LayoutModifierNode -> node.decorationStep?.let(steps::add)
            }
        }
        // Filtered again because the container layer and layout-node steps may be detached.
        return steps.filter { it.isAttached() }
    }

    fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) =
        paintFrom(steps(), 0, graphics, width, height, content)

    private fun paintFrom(
        steps: List<Decorator>,
        index: Int,
        graphics: Graphics2D,
        width: Int,
        height: Int,
        content: (Graphics2D, Int, Int) -> Unit,
    ) {
        // Past the last step the content paints. The sizes a step hands its continuation are
        // ignored, so every step receives the full area.
        if (index == steps.size) content(graphics, width, height)
        else steps[index].paint(graphics, width, height) { g, _, _ -> paintFrom(steps, index + 1, g, width, height, content) }
    }

    fun needsPaintBounds(width: Int, height: Int): Boolean = steps().any { it.needsPaintBounds(width, height) }

    /** Sets [bounds] to what the steps paint around content painting [bounds], innermost step first. */
    fun growToPaintBounds(bounds: Rectangle, width: Int, height: Int) {
        // Works on a copy, so the caller's rectangle changes only through the final assignment.
        var painted: Shape = Rectangle(bounds)
        // Innermost step first, so each step grows the shape that the steps inside it paint.
        for (step in steps().asReversed()) painted = step.paintBounds(painted, width, height)
        // The final shape collapses to its integer bounding rectangle.
        bounds.bounds = painted.bounds
    }
}

/** A step that paints [decorator] in a box of the component's area. */
internal interface BoxedStep : Decorator {
    val decorator: Decorator

    /** The box, in the coordinates of the component's [width] by [height] area. */
    fun decorationLayoutBounds(width: Int, height: Int): Rectangle

    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        val box = decorationLayoutBounds(width, height)
        val g = graphics.create() as Graphics2D
        try {
            // The decorator paints in the box's coordinates, sized box.width by box.height.
            g.translate(box.x, box.y)
            decorator.paint(g, box.width, box.height) { cg, _, _ ->
                cg.translate(-box.x, -box.y)
                // The content goes back to the area's coordinates and gets the full area, not the
                // box.
                content(cg, width, height)
                cg.translate(box.x, box.y)
            }
        } finally {
            g.dispose()
        }
    }

    override fun paintBounds(content: Shape, width: Int, height: Int): Shape {
        val box = decorationLayoutBounds(width, height)
        // Content is moved into box coordinates, grown by the decorator, then moved back. A box at
        // (10, 5) maps content point (12, 7) to (2, 2) and back again.
        val inBox = AffineTransform.getTranslateInstance(-box.x.toDouble(), -box.y.toDouble()).createTransformedShape(content)
        return AffineTransform.getTranslateInstance(box.x.toDouble(), box.y.toDouble())
            .createTransformedShape(decorator.paintBounds(inBox, box.width, box.height))
    }

    /**
     * Outsets, opacity and the bounds check come from the decorator unchanged, without any box
     * offset.
     */
    override val outsets: Insets get() = decorator.outsets
    override fun needsPaintBounds(width: Int, height: Int): Boolean = decorator.needsPaintBounds(width, height)
    override val isOpaque: Boolean get() = decorator.isOpaque
}

/** A decorator declared before [node]: it paints in the node's box. */
private class NodeBoxedStep(override val decorator: Decorator, private val node: LayoutModifierNode) : BoxedStep {
    /**
     * A layout node that has no box yet falls back to the whole area.
     */
    override fun decorationLayoutBounds(width: Int, height: Int): Rectangle = node.box ?: Rectangle(0, 0, width, height)
}

/** This rectangle grown by [insets] on each side. */
internal fun Rectangle.outsetBy(insets: Insets): Rectangle =
    Rectangle(x - insets.left, y - insets.top, width + insets.left + insets.right, height + insets.top + insets.bottom)
