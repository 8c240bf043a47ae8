/*
 * Holds the size bounds a parent passes to a child, with helpers that clamp sizes and other
 * constraints into them; Int.MAX_VALUE stands for an unbounded maximum.
 */
package org.jetbrains.compose.swing.foundation.layout

/**
 * The least and greatest width and height a child may take; [Infinity] leaves a maximum unbounded.
 */
data class Constraints(
    val minWidth: Int = 0,
    val maxWidth: Int = Infinity,
    val minHeight: Int = 0,
    val maxHeight: Int = Infinity,
) {
    val hasBoundedWidth: Boolean get() = maxWidth != Infinity
    val hasBoundedHeight: Boolean get() = maxHeight != Infinity
    /**
     * Also true for 0..0; a fixed axis leaves the child no choice of size.
     */
    val hasFixedWidth: Boolean get() = minWidth == maxWidth
    val hasFixedHeight: Boolean get() = minHeight == maxHeight

    /**
     * coerceIn throws IllegalArgumentException when the minimum exceeds the maximum. With 10..50,
     * a width of 80 becomes 50 and a width of 5 becomes 10.
     */
    fun constrainWidth(width: Int): Int = width.coerceIn(minWidth, maxWidth)
    fun constrainHeight(height: Int): Int = height.coerceIn(minHeight, maxHeight)

    /** [other] narrowed to fit within these constraints. */
    fun constrain(other: Constraints): Constraints = Constraints(
        constrainWidth(other.minWidth), constrainWidth(other.maxWidth),
        constrainHeight(other.minHeight), constrainHeight(other.maxHeight),
    )

    /** The same maximums with no minimums. */
    fun copyMaxDimensions(): Constraints = Constraints(maxWidth = maxWidth, maxHeight = maxHeight)

    companion object {
        // Equal to Int.MAX_VALUE, so adding to it overflows; callers check hasBoundedWidth or
        // hasBoundedHeight before doing arithmetic on a maximum.
        const val Infinity: Int = Int.MAX_VALUE

        // Min equals max on both axes, so hasFixedWidth and hasFixedHeight both hold.
        fun fixed(width: Int, height: Int): Constraints = Constraints(width, width, height, height)
    }
}
