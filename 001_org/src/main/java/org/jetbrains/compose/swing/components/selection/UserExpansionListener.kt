/*
 * Turns expansion and collapse events on a JTree into the set of expanded index paths read from
 * the tree, reports that set to an expansion mirror, and forwards each event to the optional
 * wrapped listener from inside that report. Both event kinds take the same path through report.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener

import org.jetbrains.compose.swing.node.MirrorState

/**
 * Receives expansions and collapsings of user's interaction with the tree.
 */
internal class UserExpansionListener(
    private val expansionMirror: MirrorState<Set<List<Int>>>,
    private val treeExpansionListener: TreeExpansionListener?,
) : TreeExpansionListener {

    override fun treeExpanded(event: TreeExpansionEvent) {
        report(event) { target -> target.treeExpanded(event) }
    }

    override fun treeCollapsed(event: TreeExpansionEvent) {
        report(event) { target -> target.treeCollapsed(event) }
    }

    private fun report(
        event: TreeExpansionEvent,
        deliver: (TreeExpansionListener) -> Unit,
    ) {
        // Events raised while the mirror is writing are dropped here, so the wrapped listener does
        // not receive them either.
        if (expansionMirror.isWriting) {
            return
        }
        val tree = event.source as JTree
        val model = tree.model
        expansionMirror.report(readExpansion(tree, model)) {
            treeExpansionListener?.let(deliver)
        }
    }
}
