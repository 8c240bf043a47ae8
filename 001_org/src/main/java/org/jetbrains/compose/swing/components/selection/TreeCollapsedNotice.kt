/*
 * Holds one collapse event and reports it to a given listener through treeCollapsed. Its shape
 * matches ExpansionDelivery's deliver parameter.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener

class TreeCollapsedNotice(
    private val event: TreeExpansionEvent
) : Function1<TreeExpansionListener, Unit> {
    override fun invoke(listener: TreeExpansionListener) {
        listener.treeCollapsed(event)
    }
}
