/*
 * Passes a tab pane's selected index to the mirror, whose callback stores that index and notifies
 * the change listener.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JTabbedPane
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener
import org.jetbrains.compose.swing.node.MirrorState

internal class TabbedPaneSelectionListener(
    private val mirror: MirrorState<Int>,
    private val reportedSelection: IntArray,
    private val changeListener: ChangeListener,
) : Function2<JTabbedPane, ChangeEvent, Unit> {
    override fun invoke(pane: JTabbedPane, event: ChangeEvent) {
        // The index is stored at slot 0 before the listener is called with the original event.
        mirror.report(pane.selectedIndex) { current ->
            reportedSelection[0] = current
            changeListener.stateChanged(event)
        }
    }
}
