/*
 * Defines the decoration node kinds and the elements that declare them. A generic decorator
 * wrapper backs borders and clips, a blur records the content into an image layer and convolves
 * it, and draw nodes run a lambda. Each node is a Decorator whose paint receives the content as a
 * callback, so the node chooses what runs before or after the content, or whether it runs at all.
 * Elements update their existing node in place, then request layout or drawing again.
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Component
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.image.ConvolveOp
import java.awt.image.Kernel
import javax.swing.JComponent
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.roundToInt
import org.jetbrains.compose.swing.foundation.graphics.drawscope.ContentDrawScope
import org.jetbrains.compose.swing.foundation.graphics.drawscope.DrawScope
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.requestAfterValidation

/**
 * A modifier node that is a step of its component's decoration, in the order its modifier
 * declares it. Only a Canvas or a Layout's panel paints a decoration.
 */
abstract class DecorationModifierNode<out T : Component> : SwingModifier.ComponentNode<T>(), Decorator {
    override fun onAttach() {
        // Fails on attach when the target cannot paint a decoration, because the step would
        // otherwise never be painted.
        check(component is Decoratable) {
            "${component.javaClass.name} paints no decoration; declare decorations on a Canvas or a Layout (Box, Row)"
        }
    }
}

/** A decoration node that draws through a [ContentDrawScope]. */
abstract class DrawModifierNode<out T : Component> : DecorationModifierNode<T>() {
    /**
     * Created on first paint and dropped on detach, so a reattached node starts with a fresh
     * drawing.
     */
    private var drawing: NodeDrawing? = null

    abstract fun draw(scope: ContentDrawScope)

    /** Called when the area drawn in has a new size. */
    open fun onMeasureResultChanged() {}

    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        // Uses its own graphics copy, so state the drawing sets stays inside this step.
        val g = graphics.create() as Graphics2D
        try {
            (drawing ?: NodeDrawing(this).also { drawing = it }).paint(g, width, height, content)
        } finally {
            g.dispose()
        }
    }

    override fun onDetach() {
        drawing = null
    }
}

/** Lays the node's component out again once Swing has validated the pending layouts. */
internal fun SwingModifier.ComponentNode<*>.revalidateComponentAfterValidation() =
    requestAfterValidation { (component as? JComponent)?.revalidate() ?: component.invalidate() }

/** Declares [decorator] as a step; none paints the content as it is. */
internal open class DecoratorElement(val decorator: Decorator?) : SwingModifier.NodeElement<JComponent, DecoratorNode>() {
    override val targetType: Class<JComponent> get() = JComponent::class.java
    override val additive: Boolean get() = true
    override val declaredValues: Map<String, Any?> get() = mapOf("decorator" to decorator)
    override fun create() = DecoratorNode(decorator)
    override fun update(node: DecoratorNode) {
        node.decorator = decorator
        // Revalidates because the new decorator may reserve different outsets, and repaints for
        // its new look.
        node.component.revalidate()
        node.component.repaint()
    }

    override fun adopt(node: DecoratorNode, next: SwingModifier.NodeElement<*, *>): Boolean = true

    /**
     * Also requires the same runtime class, so elements of different subclasses never compare
     * equal.
     */
    override fun equals(other: Any?): Boolean = other is DecoratorElement && other.javaClass == javaClass && other.decorator == decorator
    /**
     * Only the decorator feeds the hash, which matches equals because equal elements share equal
     * decorators.
     */
    override fun hashCode(): Int = decorator.hashCode()
}

internal class DecoratorNode(var decorator: Decorator?) : DecorationModifierNode<JComponent>() {
    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        // A null decorator passes the content straight through.
        decorator?.paint(graphics, width, height, content) ?: content(graphics, width, height)
    }

    override val outsets: Insets get() = decorator?.outsets ?: NoPaintOutsets
    override fun paintBounds(content: java.awt.Shape, width: Int, height: Int): java.awt.Shape =
        decorator?.paintBounds(content, width, height) ?: super.paintBounds(content, width, height)
    override fun needsPaintBounds(width: Int, height: Int): Boolean = decorator?.needsPaintBounds(width, height) ?: false
    override val isOpaque: Boolean get() = decorator?.isOpaque ?: true
}

internal class BorderElement(width: Int, brush: Brush, shape: Shape) : DecoratorElement(BorderDecorator(width, brush, shape))

internal class ClipElement(shape: Shape, antialias: Boolean) : DecoratorElement(ClipDecorator(shape, antialias))

/** Blurs the content by a Gaussian of [radius] pixels. */
internal data class BlurElement(val radius: Int) : SwingModifier.NodeElement<JComponent, BlurNode>() {
    override val targetType: Class<JComponent> get() = JComponent::class.java
    override val additive: Boolean get() = true
    override fun create() = BlurNode(radius)
    override fun update(node: BlurNode) {
        node.radius = radius
        node.component.revalidate()
    }

    override fun adopt(node: BlurNode, next: SwingModifier.NodeElement<*, *>): Boolean = true
}

internal class BlurNode(var radius: Int) : DecorationModifierNode<JComponent>() {
    private val layer = ImageLayer()

    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        // A zero or negative radius paints the content without blurring it.
        if (radius <= 0) return content(graphics, width, height)
        val g = graphics.create() as Graphics2D
        try {
            // Limits the recorded layer to the area plus the radius. A 100 by 60 area with radius
            // 8 clips to (-8, -8, 116, 76).
            g.clip(Rectangle(0, 0, width, height).outsetBy(outsets))
            // The content is recorded into the layer first, then drawn back through the blur.
            layer.record(g) { content(it, width, height) }
            layer.draw(g, BlurEffect(radius))
        } finally {
            g.dispose()
        }
    }

    /**
     * Room for the blur to spread, equal to the radius on every side and zero when the radius is
     * negative.
     */
    override val outsets: Insets get() = radius.coerceAtLeast(0).let { Insets(it, it, it, it) }

    /**
     * Releases the layer once the node leaves its component.
     */
    override fun onDetach() = layer.release()
}

/** A Gaussian blur of [radius] pixels, scaled with the device. */
internal data class BlurEffect(private val radius: Int) : RenderEffect {
    override fun createOp(scale: Double): ConvolveOp {
        // The radius in device pixels, at least 1. Radius 3 at scale 1.5 gives 4.5, which rounds
        // to 5.
        val r = (radius * scale).roundToInt().coerceAtLeast(1)
        // Sigma is half the radius, so the kernel spans two sigmas on each side of the centre.
        val sigma = r / 2.0
        // One-dimensional weights for offsets from -r to r. With r 1 and sigma 0.5 they are
        // exp(-2), 1, exp(-2).
        val weights = DoubleArray(2 * r + 1) { exp(-((it - r) * (it - r)) / (2 * sigma * sigma)) }
        val size = weights.size
        // A two-dimensional kernel built as the outer product of the weights; r 1 gives 3 by 3
        // with a centre of 1 before normalising.
        val kernel = FloatArray(size * size) { (weights[it / size] * weights[it % size]).toFloat() }
        val sum = kernel.sum()
        // Normalised so the weights sum to 1, which keeps the overall brightness.
        for (i in kernel.indices) kernel[i] /= sum
        // EDGE_ZERO_FILL zeroes the destination edge pixels the kernel cannot fully cover.
        return ConvolveOp(Kernel(size, size, kernel), ConvolveOp.EDGE_ZERO_FILL, null)
    }

    /**
     * Uses ceil where createOp rounds, so the reserved room is never less than the kernel's reach;
     * radius 3 at scale 1.1 reserves 4 against a kernel radius of 3.
     */
    override fun outsets(scale: Double): Insets = ceil(radius * scale).toInt().let { Insets(it, it, it, it) }
}

/** Draws [onDraw] behind the content. */
internal data class DrawBehindElement(val onDraw: DrawScope.() -> Unit) : SwingModifier.NodeElement<JComponent, DrawBlockNode>() {
    override val targetType: Class<JComponent> get() = JComponent::class.java
    override val additive: Boolean get() = true
    /**
     * Wraps onDraw so the caller's drawing always comes first, with the content drawn after it.
     */
    override fun create() = DrawBlockNode { onDraw(); drawContent() }
    override fun update(node: DrawBlockNode) {
        // Builds a fresh wrapper on each update, then invalidates so the new lambda is drawn.
        node.block = { onDraw(); drawContent() }
        node.invalidateDraw()
    }

    override fun adopt(node: DrawBlockNode, next: SwingModifier.NodeElement<*, *>): Boolean = true
}

/** Draws [onDraw], which draws the content where it calls [ContentDrawScope.drawContent]. */
internal data class DrawWithContentElement(val onDraw: ContentDrawScope.() -> Unit) : SwingModifier.NodeElement<JComponent, DrawBlockNode>() {
    override val targetType: Class<JComponent> get() = JComponent::class.java
    override val additive: Boolean get() = true
    override fun create() = DrawBlockNode(onDraw)
    override fun update(node: DrawBlockNode) {
        node.block = onDraw
        node.invalidateDraw()
    }

    override fun adopt(node: DrawBlockNode, next: SwingModifier.NodeElement<*, *>): Boolean = true
}

internal class DrawBlockNode(var block: ContentDrawScope.() -> Unit) : DrawModifierNode<JComponent>() {
    /**
     * Runs the block with the scope as receiver; content appears only where the block calls
     * drawContent.
     */
    override fun draw(scope: ContentDrawScope) = scope.block()
}
