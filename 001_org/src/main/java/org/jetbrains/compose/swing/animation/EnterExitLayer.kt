/*
 * Swing modifier element that attaches an EnterExitLayerNode holding an EnterExitTransitionLayout
 * to any JComponent. On update it swaps in the current layout and repaints the component so the
 * new layout is drawn.
 */
package org.jetbrains.compose.swing.animation

import javax.swing.JComponent
import org.jetbrains.compose.swing.modifier.SwingModifier

class EnterExitLayerElement(
    val layout: EnterExitTransitionLayout,
) : SwingModifier.NodeElement<JComponent, EnterExitLayerNode>() {
    override val targetType: Class<JComponent>
        get() = JComponent::class.java

    override val additive: Boolean
        get() = true

    override val name: String
        get() = "enterExitLayer"

    override fun create(): EnterExitLayerNode {
        return EnterExitLayerNode(layout)
    }

    override fun update(node: EnterExitLayerNode) {
        node.layout = layout
        node.component.repaint()
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode both use the layout's identity, so two elements match only when
        // they share the same layout instance.
        return other is EnterExitLayerElement && other.layout === this.layout
    }

    override fun hashCode(): Int {
        return System.identityHashCode(layout)
    }
}

internal val RepaintOnLayerChange: (EnterExitLayerNode) -> Unit = {
    it.component.repaint()
}
