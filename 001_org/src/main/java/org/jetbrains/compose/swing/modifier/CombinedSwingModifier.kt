/*
 * Joins two modifiers into one whose elements come from outer first, then from inner.
 */
package org.jetbrains.compose.swing.modifier

import org.jetbrains.compose.swing.modifier.SwingModifier.Element

/**
 * Baseline implementation that combines two [SwingModifier]s into one aggregate [SwingModifier].
 */
internal open class CombinedSwingModifier(
    internal val outer: SwingModifier,
    internal val inner: SwingModifier,
) : SwingModifier {
    /**
     * Feeds outer's folded result in as inner's starting value, so every outer element is seen
     * before any inner one.
     */
    override fun <R> foldIn(initial: R, operation: (R, Element) -> R) =
        inner.foldIn(outer.foldIn(initial, operation), operation)

    /**
     * Equality is structural and order-sensitive.
     */
    override fun equals(other: Any?) =
        other is CombinedSwingModifier && outer == other.outer && inner == other.inner

    /**
     * Weighting inner by 31 makes swapped pairs usually hash differently.
     */
    override fun hashCode() = outer.hashCode() + 31 * inner.hashCode()
}
