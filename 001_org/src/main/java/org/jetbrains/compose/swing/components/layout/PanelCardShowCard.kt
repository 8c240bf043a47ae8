/*
 * Passes the value to the panel's CardDeckLayout as a nullable card name, together with the panel
 * itself, to pick the card that is shown.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelCardShowCard : (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>, value: Any?) {
        val cardName = value as String?
        with(node.component as JPanel) {
            (layout as CardDeckLayout).showCard(this, cardName)
        }
    }
}
