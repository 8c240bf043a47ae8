/*
 * Modifier element that records unit and block scroll increments against one ViewportRegion.
 * create binds a ScrollIncrementsNode to that region, and update passes the increments to
 * node.apply, which declares them on the region for the node's component. The node clears them on
 * detach.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Declares unit/block scroll increments for a [ViewportRegion].
 */
internal class ScrollIncrementsElement(
    private val region: ViewportRegion,
    private val increments: ScrollIncrements,
) : SwingModifier.NodeElement<Component, ScrollIncrementsNode>() {
    override val name: String get() = "scrollIncrements"
    override val declaredValues: Map<String, Any> get() = mapOf(
        "region" to region,
        "increments" to increments
    )
    override val targetType: Class<Component> get() = Component::class.java

    // Keyed by the viewport region.
    override val key: Any get() = region

    override fun create() = ScrollIncrementsNode(region)
    override fun update(node: ScrollIncrementsNode) = node.apply(increments)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollIncrementsElement) return false
        // Regions match by identity, consistent with identityHashCode in hashCode; increments
        // match structurally as a data class.
        if (region !== other.region) return false
        if (increments != other.increments) return false
        return true
    }

    override fun hashCode(): Int {
        var result = System.identityHashCode(region)
        result = 31 * result + increments.hashCode()
        return result
    }
}
