package org.jetbrains.compose.swing.foundation.layout

/** The element creating a [ClipToBoundsNode]; it carries no state. */
internal data object ClipToBoundsElement : LayoutModifierNodeElement<ClipToBoundsNode>() {
  override val name: String = "clipToBounds"

  /**
   * Each call gives a fresh node, as the element holds no state to share.
   */
  override fun create(): ClipToBoundsNode = ClipToBoundsNode()

  override fun update(node: ClipToBoundsNode) {
    // no state to carry
  }

  override fun toString(): String = "ClipToBoundsElement"
}
