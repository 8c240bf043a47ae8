/*
 * Deferred action that installs the new model on the list when invoked, and construction changes
 * nothing.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JList
import javax.swing.ListModel

internal class SetModelAction<E>(private val list: JList<E>, private val newModel: ListModel<E>) : () -> Unit {
    override operator fun invoke() {
        list.setModel(newModel)
    }
}
