/*
 * Applies a tabbed pane's settings during one node update: the mirrored selection state first,
 * then tab placement and tab layout policy, and finally the selected index after the children are
 * reconciled.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JTabbedPane
import javax.swing.event.ChangeListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.reconcileWithChildren

/**
 * reportedSelection is used as a one-slot array, the form in which the selection listener writes
 * the index at slot 0, and settleSelection receives it together with the mirror and the listener.
 */
internal class TabbedPaneContent(
    private val tabPlacement: Int,
    private val tabLayoutPolicy: Int,
    private val mirror: MirrorState<Int>,
    private val selectedIndex: Int,
    private val reportedSelection: IntArray,
    private val changeListener: ChangeListener,
) : (SwingNodeUpdater<JTabbedPane>) -> Unit {
    override fun invoke(updater: SwingNodeUpdater<JTabbedPane>) {
        updater.applyMirror(mirror)
        updater.set(tabPlacement) {
            this.tabPlacement = it
        }
        updater.set(tabLayoutPolicy) {
            this.tabLayoutPolicy = it
        }
        // Selection is settled only once the children are in place, so the index refers to an existing tab.
        updater.reconcileWithChildren {
            settleSelection(this, this@TabbedPaneContent.selectedIndex, mirror, reportedSelection, changeListener)
        }
    }
}
