/*
 * Links a CallbackLayerUI to a JLayer through a modifier node. Attaching makes the node the
 * delegate's paint observer and repaints, and a change in the reads it observes repaints again.
 * Two elements are equal only when they wrap the same delegate instance, so update has nothing to
 * do.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component

import javax.swing.JLayer

import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.ObserverModifierNode
import org.jetbrains.compose.swing.node.observeReads

internal class PaintObserverElement(
    private val delegate: CallbackLayerUI,
) : SwingModifier.NodeElement<JLayer<Component>, PaintObserverElement.Node>() {
    @Suppress("UNCHECKED_CAST")
    override val targetType: Class<JLayer<Component>> get() = JLayer::class.java as Class<JLayer<Component>>
    override val name: String get() = "layerPaintObserver"

    override fun create(): Node = Node(delegate)

    override fun update(node: Node) {}

    override fun equals(other: Any?): Boolean = other is PaintObserverElement && delegate === other.delegate

    override fun hashCode(): Int = System.identityHashCode(delegate)

    class Node(private val delegate: CallbackLayerUI) : SwingModifier.ComponentNode<JLayer<Component>>(), ObserverModifierNode {
        override fun onAttach() {
            delegate.paintObserver = this
            component.repaint()
        }

        override fun onDetach() {
            // The observer is cleared only if it is still this node, so a newer node already
            // attached to the same delegate stays hooked.
            if (delegate.paintObserver === this) delegate.paintObserver = null
        }

        override fun onObservedReadsChanged() {
            component.repaint()
        }

        fun clearReads() {
            observeReads {}
        }
    }
}
