/*
 * Sets the vertical gap of the panel's CardDeckLayout from a Number truncated to Int, then
 * revalidates so the layout is redone.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelCardVgap : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>, value: Any?) {
        with(node.component as JPanel) {
            (layout as CardDeckLayout).vgap = (value as Number).toInt()
            revalidate()
        }
    }
}
