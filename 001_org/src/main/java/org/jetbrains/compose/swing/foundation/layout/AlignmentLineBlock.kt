/*
 * A cross-axis alignment that gets each child's line position from a supplied block; a result of
 * UNSPECIFIED leaves that child unadjusted.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
internal data class AlignmentLineBlock(val block: (Placeable) -> Int) : AlignmentLineCrossAxisAlignment() {
    override fun linePosition(placeable: Placeable): Int = block(placeable)
}
