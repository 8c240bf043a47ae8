package org.jetbrains.compose.swing.foundation.layout

import java.awt.ComponentOrientation

/**
 * Alignment in the direction orthogonal to a main layout.
 */
interface CrossAxisAlignment {
    /**
     * Defaults to false, so an implementation overrides this only when it should report true.
     */
    val isRelative: Boolean
        get() = false

    /**
     * Position of the alignment line of [placeable], or [Int.MIN_VALUE] when there is none.
     */
    fun linePosition(placeable: Placeable): Int = Int.MIN_VALUE

    /**
     * beforeCrossAxisAlignmentLine is passed in by the caller; implementations that do not use
     * alignment lines may ignore it.
     */
    fun align(size: Int, space: Int, orientation: ComponentOrientation, placeable: Placeable, beforeCrossAxisAlignmentLine: Int): Int
}
