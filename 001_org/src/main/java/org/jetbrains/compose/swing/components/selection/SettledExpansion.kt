/*
 * Expansion state as one of three cases: two stateless singletons, or Named, which carries a set
 * of integer lists.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.internal.StabilityInferred

sealed interface SettledExpansion {
    @StabilityInferred(parameters = 1)
    data object Standing : SettledExpansion
    @StabilityInferred(parameters = 0)
    class Named(
        val open: Set<List<Int>>,
    ) : SettledExpansion

    @StabilityInferred(parameters = 1)
    data object Unnamed : SettledExpansion
}
