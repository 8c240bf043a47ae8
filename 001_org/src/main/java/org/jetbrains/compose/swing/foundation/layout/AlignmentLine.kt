/*
 * Base for alignment lines: merger combines two found positions, and UNSPECIFIED marks an absent
 * position.
 */
package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
sealed class AlignmentLine(internal val merger: (Int, Int) -> Int) {
    companion object {
        const val UNSPECIFIED: Int = Int.MIN_VALUE
    }

}
