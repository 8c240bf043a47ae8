/*
 * Forwards JList selection events to a listener and reports each settled selection to the shared
 * mirror.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.node.MirrorState
import javax.swing.JList
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener

internal class SelectionListener(
    private val mirror: MirrorState<Set<Int>>,
    private val listener: ListSelectionListener
) : (JList<*>, ListSelectionEvent) -> Unit {
    override fun invoke(list: JList<*>, event: ListSelectionEvent) {
        try {
            // Changes caused by our own writes are not forwarded to the listener
            if (!mirror.isWriting) {
                listener.valueChanged(event)
            }
        } finally {
            // This runs in finally, so reporting happens even if the listener throws, and only
            // events whose valueIsAdjusting is false report.
            if (!event.valueIsAdjusting) {
                mirror.report(list.selectedIndices.toSet(), EmptySelectionReport)
            }
        }
    }
}
