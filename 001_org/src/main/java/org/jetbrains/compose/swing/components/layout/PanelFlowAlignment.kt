/*
 * Sets the panel's FlowLayout alignment to a FlowLayout constant such as LEFT, then calls doLayout
 * to place the children again at once, without revalidating.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.FlowLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelFlowAlignment : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>, value: Any?) {
        with(node.component as JPanel) {
            (layout as FlowLayout).alignment = (value as Number).toInt()
            doLayout()
        }
    }
}
