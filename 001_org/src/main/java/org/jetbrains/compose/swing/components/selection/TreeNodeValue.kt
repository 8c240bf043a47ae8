package org.jetbrains.compose.swing.components.selection

/**
 * What a `Tree` hands to Swing in place of the `T` the caller wrote.
 *
 * Swing's default tree renderer paints nodes by calling `toString`, so the node keeps the
 * original value and carries its own label, which `toString` returns.
 */
internal class TreeNodeValue<T>(
    value: T,
    private var text: String,
) {
    var value: T = value
        private set

    override fun toString(): String = text

    /**
     * Reuses this node in place so Swing keeps its identity, while toString reflects the new label
     * on the next paint.
     */
    fun carry(value: T, text: String) {
        this.value = value
        this.text = text
    }
}
