/*
 * Deferred action that applies the stored selection mode to the list when invoked.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JList

internal class SetSelectionModeAction(private val list: JList<*>, private val mode: Int) : () -> Unit {
    override operator fun invoke() {
        list.setSelectionMode(mode)
    }
}
