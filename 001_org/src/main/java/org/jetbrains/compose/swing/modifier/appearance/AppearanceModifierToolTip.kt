/*
 * Sets tool tips either as fixed text through a property descriptor or as text computed from the
 * pointer. The computed form installs a node that records the component's current text and
 * registers the component with the shared ToolTipManager. The node then writes the function's
 * result as the tool-tip text on every mouse entry and move, and on detach it removes its
 * listeners and puts the recorded text back.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.ToolTipManager
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

private val ToolTipProperty =
    ComponentPropertyDescriptor<JComponent, String?>("toolTipText", { it.toolTipText }, { c, v -> c.toolTipText = v })

fun SwingModifier.toolTip(text: String?): SwingModifier = property(ToolTipProperty, text)

/** The tool tip shows the text for the pointer's last position over the component. */
fun SwingModifier.toolTip(text: (MouseEvent) -> String?): SwingModifier = then(ToolTipElement(text))

private data class ToolTipElement(val text: (MouseEvent) -> String?) :
    SwingModifier.NodeElement<JComponent, ToolTipElement.Node>() {
    override val name: String get() = "toolTipText"
    override val targetType: Class<JComponent> get() = JComponent::class.java

    override fun create() = Node()

    override fun update(node: Node) {
        node.text = text
    }

    // Accepts any later ToolTipElement, whatever its text, because update only swaps the text
    // function.
    override fun adopt(node: Node, next: SwingModifier.NodeElement<*, *>): Boolean = next is ToolTipElement

    class Node : SwingModifier.ComponentNode<JComponent>() {
        /**
         * Until update supplies the declared function, every event yields no text.
         */
        var text: (MouseEvent) -> String? = { null }
        private var previous: String? = null
        private val pointer = object : MouseAdapter() {
            override fun mouseEntered(e: MouseEvent) = follow(e)
            override fun mouseMoved(e: MouseEvent) = follow(e)
        }

        private fun follow(e: MouseEvent) {
            component.toolTipText = text(e)
        }

        override fun onAttach() {
            previous = component.toolTipText
            // Registering up front lets the manager follow the pointer even while the text is
            // null. Setting a null tool-tip text on a JComponent unregisters it, and setting
            // non-null text registers it again.
            ToolTipManager.sharedInstance().registerComponent(component)
            component.addMouseListener(pointer)
            component.addMouseMotionListener(pointer)
        }

        override fun onDetach() {
            component.removeMouseListener(pointer)
            component.removeMouseMotionListener(pointer)
            // A null restored text also unregisters the component from ToolTipManager.
            component.toolTipText = previous
        }
    }
}
