package org.jetbrains.compose.swing.foundation.graphics

import androidx.compose.runtime.Immutable
import kotlin.jvm.JvmInline

/**
 * How a brush fills what lies beyond the end of its gradient.
 */
@Immutable
@JvmInline
public value class TileMode private constructor(
    private val value: Int,
) {
    /**
     * Any value other than 0 prints as "Decal"; only 0 and 3 are ever constructed.
     */
    override fun toString(): String = if (value == 0) "Clamp" else "Decal"

    /**
     * Clamp is 0 and Decal is 3; the gap in the values is kept as it stands.
     */
    public companion object {
        /** Whatever would have stood at the edge reaches onto the surroundings - the gradient begins and ends there. */
        @JvmStatic
        public val Clamp: TileMode = TileMode(0)

        /**
         * Whatever lies further than the gradient's end is transparent.
         */
        @JvmStatic
        public val Decal: TileMode = TileMode(3)
    }
}
