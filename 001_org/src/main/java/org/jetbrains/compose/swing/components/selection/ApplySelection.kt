/*
 * Singleton function object that passes a list and index set to applySelection.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JList

internal object ApplySelection : (JList<*>, Set<Int>) -> Unit {
    override fun invoke(list: JList<*>, indices: Set<Int>) {
        applySelection(list, indices)
    }
}
