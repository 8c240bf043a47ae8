/*
 * Sets the horizontal gap of the panel's FlowLayout, truncating the Number to Int, and
 * revalidates; the layout must already be a FlowLayout.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.FlowLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelFlowHgap : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>, value: Any?) {
        with(node.component as JPanel) {
            (layout as FlowLayout).hgap = (value as Number).toInt()
            revalidate()
        }
    }
}
