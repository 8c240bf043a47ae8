/*
 * Reads a JList's selected indices and copies them into a Set.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JList

internal object SelectedIndicesGetter : (JList<*>) -> Set<Int> {
    override fun invoke(list: JList<*>): Set<Int> = list.selectedIndices.toSet()
}
