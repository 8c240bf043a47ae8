/*
 * Declares a TabbedPane composable that keeps a JTabbedPane's selection on a caller-held index,
 * and settleSelection, which applies that index once the tabs exist. reportedSelection is a
 * one-slot array shared by the change listener and the update; each settle records the pane's
 * actual selection in it. The mirror takes every declared index and wraps the pane writes.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.JTabbedPane
import javax.swing.event.ChangeListener
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.changeListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.rememberMirrorState

/**
 * A [JTabbedPane] with a tab for each child of [content], titled by the child's layout constraint
 * (`SwingModifier.layoutConstraint("title")`), showing the tab at [selectedIndex]. A tab the user
 * selects is reported to [changeListener].
 */
@Composable
fun TabbedPane(
    selectedIndex: Int,
    changeListener: ChangeListener,
    modifier: SwingModifier = SwingModifier,
    tabPlacement: Int = JTabbedPane.TOP,
    tabLayoutPolicy: Int = JTabbedPane.WRAP_TAB_LAYOUT,
    content: @Composable () -> Unit,
) {
    val mirror = rememberMirrorState(selectedIndex)
    // An IntArray, so the value can be changed in place and seen by everything holding the same
    // remembered array, without state reads or recomposition.
    val reportedSelection = remember { intArrayOf(selectedIndex) }
    // Rebuilt only when the mirror or the caller's listener changes.
    val listener = remember(mirror, changeListener) { TabbedPaneSelectionListener(mirror, reportedSelection, changeListener) }
    SwingNode(
        factory = TabbedPaneCreator,
        // While the pane is not shown, a selection change comes from tabs being added, not from the user.
        modifier = modifier.changeListener<JTabbedPane> { pane, event -> if (pane.isShowing) listener(pane, event) },
        update = {
            // The mirror takes each declared tab, to tell the user's selections from it.
            mirror.redeclare(selectedIndex)
            TabbedPaneContent(tabPlacement, tabLayoutPolicy, mirror, selectedIndex, reportedSelection, changeListener)(this)
        },
        content = content,
    )
}

/** Shows the declared tab once the tabs are in place, when there is a tab at [selectedIndex]. */
internal fun settleSelection(
    pane: JTabbedPane,
    selectedIndex: Int,
    mirror: MirrorState<Int>,
    reportedSelection: IntArray,
    changeListener: ChangeListener,
) {
    // An index with no tab yet, for example 3 while only two tabs exist, is left for a later
    // update once more tabs are in place. An index the pane already shows skips the write.
    if (selectedIndex in 0 until pane.tabCount && pane.selectedIndex != selectedIndex) {
        mirror.write { pane.selectedIndex = selectedIndex }
    }
    // Records the pane's actual selection even when the declared index could not be applied.
    reportedSelection[0] = pane.selectedIndex
}
