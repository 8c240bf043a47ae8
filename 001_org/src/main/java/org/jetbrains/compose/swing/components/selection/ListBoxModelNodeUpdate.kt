/*
 * Captures a list box's configuration and callbacks. When run against a node updater, it registers
 * a setter for each of selection mode, visible row count, layout orientation and model, then
 * declares the selected indices. One MirrorState is shared by the selection-mode setter, the model
 * update and the selected-indices declaration.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JList
import javax.swing.ListModel
import javax.swing.event.ListSelectionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.set

internal class ListBoxModelNodeUpdate(
    private val selectionMode: Int,
    private val visibleRowCount: Int,
    private val layoutOrientation: Int,
    private val mirror: MirrorState<Set<Int>>,
    private val selectedIndices: Set<Int>,
    private val listener: ListSelectionListener,
    private val model: ListModel<*>,
    private val modelSelectedIndices: Set<Int>,
    private val modelListener: ListSelectionListener
) : (SwingNodeUpdater<JList<Any?>>) -> Unit {
    override fun invoke(swingNode: SwingNodeUpdater<JList<Any?>>) {
        swingNode.set(selectionMode, SelectionModeSetter(mirror, selectedIndices, listener))
        swingNode.set(visibleRowCount, VisibleRowCountSetter())
        swingNode.set(layoutOrientation, LayoutOrientationSetter())
        // The model update receives modelSelectedIndices and modelListener, not the
        // selectedIndices and listener given to the mode setter.
        swingNode.set(model, ListModelUpdate(mirror, modelSelectedIndices, modelListener))
        swingNode.declare(selectedIndices, mirror, org.jetbrains.compose.swing.components.selection.SelectedIndicesGetter, org.jetbrains.compose.swing.components.selection.ApplySelection)
    }
}
