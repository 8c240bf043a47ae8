/*
 * Replaces the layout of the node's panel with a new GridBagLayout; the component must be a JPanel
 * or the cast fails.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.GridBagLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelGridBagInit : (SwingNodeHolder<*>) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>) {
        with(node.component as JPanel) {
            layout = GridBagLayout()
        }
    }
}
