/*
 * Sets the vertical gap of the panel's GridLayout, truncating the Number to Int, then revalidates;
 * the layout must already be a GridLayout.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.GridLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelGridVgap : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>, value: Any?) {
        with(node.component as JPanel) {
            (layout as GridLayout).vgap = (value as Number).toInt()
            revalidate()
        }
    }
}
