/*
 * Reports each JTree selection change to a selection mirror as the whole selection read from the
 * tree, calling the wrapped listener inside that report.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTree
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener

import org.jetbrains.compose.swing.node.MirrorState

/**
 * Receives selection changes coming from user's interaction with the tree.
 */
internal class UserSelectionListener(
    private val selectionMirror: MirrorState<Set<List<Int>>>,
    private val treeSelectionListener: TreeSelectionListener,
) : TreeSelectionListener {

    override fun valueChanged(event: TreeSelectionEvent) {
        // Changes raised while the mirror is writing are skipped entirely, including for the
        // wrapped listener.
        if (selectionMirror.isWriting) {
            return
        }
        val tree = event.source as JTree
        val model = tree.model
        selectionMirror.report(readSelection(tree, model)) {
            treeSelectionListener.valueChanged(event)
        }
    }
}
