/*
 * Describes a fill-max modifier. create builds a FillMaxNode from the direction and fraction, and
 * update copies both onto an existing node so that a reused node keeps the current values.
 */
package org.jetbrains.compose.swing.foundation.layout

internal data class FillMaxElement(
    private val direction: Direction,
    val fraction: Float,
) : LayoutModifierNodeElement<FillMaxNode>() {
    override val name get() = when (direction) {
        Direction.Horizontal -> "fillMaxWidth"
        Direction.Vertical -> "fillMaxHeight"
        Direction.Both -> "fillMaxSize"
    }
    override val declaredValues get() = mapOf("fraction" to fraction)

    override fun create() = FillMaxNode(direction, fraction)

    override fun update(node: FillMaxNode) {
        node.direction = direction
        node.fraction = fraction
    }
}
