/*
 * A modifier element that installs a given panel as a SpinnerComponent's editor while it is
 * attached. On detach it puts back a freshly built default editor. Elements are equal only for the
 * same panel instance, so update does nothing.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JPanel

import org.jetbrains.compose.swing.modifier.SwingModifier

internal class SpinnerEditorElement(
    private val panel: JPanel,
) : SwingModifier.NodeElement<SpinnerComponent, SpinnerEditorElement.Node>() {

    override val targetType: Class<SpinnerComponent> get() = SpinnerComponent::class.java
    override val name: String get() = "spinnerEditor"

    override fun create(): Node = Node(panel)

    override fun update(node: Node) {}

    override fun equals(other: Any?): Boolean = other is SpinnerEditorElement && panel === other.panel

    override fun hashCode(): Int = System.identityHashCode(panel)

    class Node(private val panel: JPanel) : SwingModifier.ComponentNode<SpinnerComponent>() {
        override fun onAttach() {
            component.editor = panel
        }

        override fun onDetach() {
            // Detaching leaves in place any editor that something else set after the panel.
            if (component.editor === panel) component.editor = component.defaultEditor()
        }
    }
}
