/*
 * Installs a default GridLayout (one row, one column per child), which the grid gap setters then
 * cast to.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.GridLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelGridInit : (SwingNodeHolder<*>) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>) {
        with(node.component as JPanel) {
            layout = GridLayout()
        }
    }
}
