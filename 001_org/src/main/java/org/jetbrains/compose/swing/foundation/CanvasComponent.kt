/*
 * Implements the Canvas component and its drawing modifier. The component hands its declared
 * modifier nodes to its Decoration and paints and hit-tests through it. CanvasDrawElement
 * contributes a draw node whose block runs in the decoration ahead of the inner steps and the
 * component's own painting. Updates swap the element on the existing node and invalidate its
 * drawing.
 */
package org.jetbrains.compose.swing.foundation

import java.awt.Dimension
import java.awt.Graphics
import java.awt.RenderingHints
import javax.swing.JComponent
import org.jetbrains.compose.swing.foundation.graphics.Decoratable
import org.jetbrains.compose.swing.foundation.graphics.Decoration
import org.jetbrains.compose.swing.foundation.graphics.DrawModifierNode
import org.jetbrains.compose.swing.foundation.graphics.drawscope.ContentDrawScope
import org.jetbrains.compose.swing.foundation.graphics.drawscope.DrawScope
import org.jetbrains.compose.swing.foundation.graphics.invalidateDraw
import org.jetbrains.compose.swing.modifier.DeclaredNodesListener
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingComponentNode

/** The component of a [Canvas]: no content of its own, it paints its decoration. Prefers no size. */
internal class CanvasComponent : JComponent(), Decoratable, DeclaredNodesListener {
    /**
     * No child measurables, because a canvas has no children to lay out.
     */
    override val decoration = Decoration(this, null)

    override fun onDeclaredNodesChanged(componentNode: SwingComponentNode, nodes: List<SwingModifier.Node>) =
        decoration.declare(nodes)

    /**
     * super.paint runs as the innermost content, inside every decoration step.
     */
    override fun paint(g: Graphics) = decoration.paint(g) { super.paint(it) }

    /**
     * Hit testing follows the decoration, so points a clip step excludes, or points in the outset
     * margin, miss the canvas.
     */
    override fun contains(x: Int, y: Int): Boolean = decoration.contains(x, y)

    /**
     * Reports a zero size unless the caller set one, so its size comes from modifiers or the
     * parent's layout.
     */
    override fun getPreferredSize(): Dimension = if (isPreferredSizeSet) super.getPreferredSize() else Dimension()
}

/** Draws [onDraw] with [renderingHints] set, innermost in the canvas' decoration. */
internal data class CanvasDrawElement(
    val renderingHints: Map<RenderingHints.Key, Any>,
    val onDraw: DrawScope.() -> Unit,
) : SwingModifier.NodeElement<CanvasComponent, CanvasDrawNode>() {
    override val targetType: Class<CanvasComponent> get() = CanvasComponent::class.java
    override val additive: Boolean get() = true
    override val name: String get() = "canvas"
    override fun create() = CanvasDrawNode(this)
    /**
     * Replaces the element in place, so a new onDraw lambda or new hints take effect at the next
     * paint.
     */
    override fun update(node: CanvasDrawNode) {
        node.element = this
        node.invalidateDraw()
    }

    override fun adopt(node: CanvasDrawNode, next: SwingModifier.NodeElement<*, *>): Boolean = true
}

internal class CanvasDrawNode(var element: CanvasDrawElement) : DrawModifierNode<CanvasComponent>() {
    override fun draw(scope: ContentDrawScope) {
        // The hints are applied before onDraw runs, so its drawing uses them.
        scope.graphics.addRenderingHints(element.renderingHints)
        element.onDraw(scope)
        // The inner steps and the component's own painting run after onDraw, on top of its
        // drawing.
        scope.drawContent()
    }
}
