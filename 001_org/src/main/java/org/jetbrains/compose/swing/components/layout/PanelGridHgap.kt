/*
 * Sets the horizontal gap of the panel's GridLayout, truncating the Number to Int, then
 * revalidates so the cells are spaced again.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.GridLayout
import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelGridHgap : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>, value: Any?) {
        with(node.component as JPanel) {
            (layout as GridLayout).hgap = (value as Number).toInt()
            revalidate()
        }
    }
}
