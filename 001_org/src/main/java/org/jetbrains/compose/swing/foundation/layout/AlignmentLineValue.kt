/*
 * A cross-axis alignment that reads one fixed AlignmentLine from each placeable through its
 * indexing operator.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
internal data class AlignmentLineValue(
    val line: AlignmentLine
) : AlignmentLineCrossAxisAlignment() {
    override fun linePosition(placeable: Placeable): Int = placeable[line]
}
