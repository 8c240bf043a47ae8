/*
 * Sets the horizontal gap of the panel's CardDeckLayout from a Number truncated to Int (4.9
 * becomes 4), then revalidates the panel.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelCardHgap : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>, value: Any?) {
        with(node.component as JPanel) {
            (layout as CardDeckLayout).hgap = (value as Number).toInt()
            revalidate()
        }
    }
}
