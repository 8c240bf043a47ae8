/*
 * Installs a new CardDeckLayout on the node's panel; the card gap and show-card setters cast to it
 * and need it.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeHolder

class PanelCardInit : (SwingNodeHolder<*>) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>) {
        with(node.component as JPanel) {
            layout = CardDeckLayout()
        }
    }
}
