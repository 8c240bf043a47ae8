/*
 * Replaces the node's panel layout with a default FlowLayout, which the flow alignment and gap
 * setters then cast to.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.FlowLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelFlowInit : (SwingNodeHolder<*>) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>) {
        with(node.component as JPanel) {
            layout = FlowLayout()
        }
    }
}
