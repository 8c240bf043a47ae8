/*
 * Pushes declared JTree settings through a SwingNodeUpdater. It first applies the selection and
 * expansion mirrors, then passes each declared property to the updater's set with a block that
 * writes the value onto the tree. The declared selected paths and the selection listener are used
 * only by the two settleNarrowing calls.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTree
import javax.swing.event.TreeSelectionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater

class SelectionTreeUpdate(
    private val selectionMirror: MirrorState<Set<List<Int>>>,
    private val expansionMirror: MirrorState<Set<List<Int>>>,
    private val selectionMode: Int,
    private val rootVisible: Boolean,
    private val isEditable: Boolean,
    private val visibleRowCount: Int,
    private val toggleClickCount: Int,
    private val selectedPaths: Set<List<Int>>,
    private val treeSelectionListener: TreeSelectionListener
) : Function1<SwingNodeUpdater<JTree>, Unit> {
    override fun invoke(updater: SwingNodeUpdater<JTree>) {
        with(updater) {
            // Both mirrors are applied before any property setter is registered.
            applyMirror(selectionMirror)
            applyMirror(expansionMirror)

            // Selection mode and root visibility are changed through settleNarrowing,
            // together with the selection mirror and the declared selected paths.
            set(selectionMode) { mode ->
                settleNarrowing(this, selectionMirror, selectedPaths, treeSelectionListener) {
                    // The mode is written on the tree's selection model, not on the tree, so the
                    // value follows TreeSelectionModel's mode constants.
                    selectionModel.selectionMode = mode
                }
            }
            set(rootVisible) { visible ->
                settleNarrowing(this, selectionMirror, selectedPaths, treeSelectionListener) {
                    isRootVisible = visible
                }
            }
            set(isEditable) { editable -> this.isEditable = editable }
            set(visibleRowCount, ::applyVisibleRowCount)
            set(toggleClickCount) { clickCount -> this.toggleClickCount = clickCount }
        }
    }
}
