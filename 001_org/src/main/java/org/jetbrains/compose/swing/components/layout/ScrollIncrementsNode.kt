package org.jetbrains.compose.swing.components.layout

import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Applies [ScrollIncrements] to a [ViewportRegion] and clears them on detach.
 */
internal class ScrollIncrementsNode(private val region: ViewportRegion) : SwingModifier.ComponentNode<Component>() {
    fun apply(increments: ScrollIncrements) {
        // Each update re-declares the full pair, so a null here replaces any earlier value for
        // this component.
        region.declare(component, increments)
    }

    /**
     * Clearing by component drops this node's declaration when it leaves the tree.
     */
    override fun onDetach() {
        region.clear(component)
    }
}
