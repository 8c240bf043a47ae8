/*
 * Hands the optional expansion listener to the delivery function. The path set is ignored, and a
 * null listener means nothing is called.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.event.TreeExpansionListener

class ExpansionDelivery(
    private val treeExpansionListener: TreeExpansionListener?,
    private val deliver: (TreeExpansionListener) -> Unit
) : Function1<Set<List<Int>>, Unit> {
    override fun invoke(paths: Set<List<Int>>) {
        treeExpansionListener?.let(deliver)
    }
}
