/*
 * Requests keyboard focus in the window for a Swing component once a FirstShowing wait on it
 * completes. The singleton element creates one Node per attachment, and that Node starts the wait
 * on attach and cancels it on detach.
 */
package org.jetbrains.compose.swing.modifier.interaction

import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier

internal object InitialFocusElement : SwingModifier.NodeElement<Component, InitialFocusElement.Node>() {
  override val name: String = "initialFocus"
  override val targetType: Class<Component> = Component::class.java
  override val additive: Boolean = true

  override fun create(): Node = Node()

  override fun update(node: Node) {}

  override fun equals(other: Any?): Boolean = this === other

  override fun hashCode(): Int = System.identityHashCode(this)

  class Node : SwingModifier.ComponentNode<Component>() {
    private val showing = FirstShowing()

    override fun onAttach() {
      showing.await(component) {
        component.requestFocusInWindow()
      }
    }

    override fun onDetach() {
      showing.cancel()
    }
  }
}
