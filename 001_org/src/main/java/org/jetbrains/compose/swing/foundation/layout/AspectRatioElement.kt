/*
 * Holds an aspect ratio and a height-first flag for a layout modifier, checks the ratio on
 * construction, builds an AspectRatioNode from both values and copies them onto an existing node
 * on update.
 */
package org.jetbrains.compose.swing.foundation.layout

import kotlin.math.abs

internal data class AspectRatioElement(
    val ratio: Float,
    val matchHeightConstraintsFirst: Boolean,
) : LayoutModifierNodeElement<AspectRatioNode>() {
    override val name: String
        get() = "aspectRatio"
    override val declaredValues: Map<String, Any?>
        get() = mapOf(
            "ratio" to ratio,
            "matchHeightConstraintsFirst" to matchHeightConstraintsFirst
        )

    init {
        // The abs check rejects both infinities, and NaN fails every comparison, so NaN, zero,
        // negatives and infinities all throw IllegalArgumentException.
        require(abs(ratio) <= Float.MAX_VALUE && ratio > 0f) {
            "aspectRatio $ratio must be finite and greater than zero"
        }
    }

    override fun create() = AspectRatioNode(
        ratio = ratio,
        matchHeightConstraintsFirst = matchHeightConstraintsFirst
    )

    override fun update(node: AspectRatioNode) {
        node.ratio = ratio
        node.matchHeightConstraintsFirst = matchHeightConstraintsFirst
    }
}
