/*
 * Changes a JList's selection mode by handing a SetSelectionModeAction to narrowSelection,
 * together with the mirror, selected indices and listener captured at construction.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder
import javax.swing.JList
import javax.swing.event.ListSelectionListener

internal class SelectionModeSetter(
    private val mirror: MirrorState<Set<Int>>,
    private val selectedIndices: Set<Int>,
    private val listener: ListSelectionListener
) : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override operator fun invoke(swingNodeHolder: SwingNodeHolder<*>, value: Any?): Unit {
        val component = swingNodeHolder.component
        // Any Number is truncated to Int, and a non-Number value fails the cast.
        val mode = (value as Number).toInt()
        val list = component as JList<*>
        list.narrowSelection(mirror, selectedIndices, listener, SetSelectionModeAction(list, mode))
    }
}
