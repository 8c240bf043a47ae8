/*
 * Makes one table from the supplied factory on each invocation and wraps it in a new
 * SwingNodeHolder.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTable
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TableNodeFactory(
    private val factory: () -> JTable,
) : () -> SwingNodeHolder<JTable> {
    override fun invoke(): SwingNodeHolder<JTable> =
        SwingNodeHolder(factory())
}
