/*
 * Describes a default minimum width and height as a layout modifier element. create builds a
 * DefaultMinSizeNode from the two values, and update copies them onto an existing node so it can
 * be reused.
 */
package org.jetbrains.compose.swing.foundation.layout

internal data class DefaultMinSizeElement(
    val minWidth: Int?,
    val minHeight: Int?
) : LayoutModifierNodeElement<DefaultMinSizeNode>() {

    override val name: String get() = "defaultMinSize"

    override val declaredValues: Map<String, Any?> get() = mapOf(
        "minWidth" to minWidth,
        "minHeight" to minHeight
    )

    override fun create(): DefaultMinSizeNode {
        return DefaultMinSizeNode(minWidth, minHeight)
    }

    override fun update(node: DefaultMinSizeNode) {
        node.minWidth = minWidth
        node.minHeight = minHeight
    }
}
