/*
 * Sets the vertical gap of the panel's FlowLayout, truncating the Number to Int, and revalidates;
 * a null or non-Number value fails the cast.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.FlowLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelFlowVgap : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>, value: Any?) {
        with(node.component as JPanel) {
            (layout as FlowLayout).vgap = (value as Number).toInt()
            revalidate()
        }
    }
}
