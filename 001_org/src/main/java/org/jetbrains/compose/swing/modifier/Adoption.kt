package org.jetbrains.compose.swing.modifier

/**
 * Bit 0 is `handsOver`, bits 1-30 are `matched`: the number of children of the run consumed so
 * far. Negative means `diverged`.
 */
@JvmInline
internal value class Adoption(private val bits: Int) {
    /** The number of children of the run consumed so far. */
    val matched: Int get() = bits shr 1

    /** Whether the `handsOver` bit is set. */
    val handsOver: Boolean get() = bits and 1 != 0

    /** Whether this adoption has diverged. */
    val diverged: Boolean get() = bits < 0

    /** Advances [matched] by one, also setting the `handsOver` bit when [handsOver] is `true`. */
    fun nextSlot(handsOver: Boolean): Adoption = Adoption((bits + 2) or if (handsOver) 1 else 0)

    /** Marks this adoption as diverged. */
    fun diverge(): Adoption = Adoption(bits or Int.MIN_VALUE)

    /**
     * Shows the raw bits, so a diverged value prints as negative, e.g. diverge on matched 2 gives
     * bits 4 or MIN_VALUE.
     */
    override fun toString(): String = "Adoption(bits=$bits)"
}
