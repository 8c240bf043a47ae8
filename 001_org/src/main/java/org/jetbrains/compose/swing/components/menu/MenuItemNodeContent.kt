/*
 * Pushes a menu item's text and accelerator into its Swing node through Compose's Updater, which
 * writes each value on first composition and again only when it changes.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Updater
import javax.swing.JMenuItem
import javax.swing.KeyStroke
import org.jetbrains.compose.swing.node.SwingNodeHolder


internal class MenuItemNodeContent(
    private val text: String,
    private val accelerator: KeyStroke?,
) : (Updater<SwingNodeHolder<JMenuItem>>) -> Unit {
    override fun invoke(menuNode: Updater<SwingNodeHolder<JMenuItem>>) = menuNode.setupMenuItem()

    private fun Updater<SwingNodeHolder<JMenuItem>>.setupMenuItem() {
        // Push text and accelerator into the JMenuItem when they change
        set(text) { (component as JMenuItem).text = it }
        set(accelerator) { (component as JMenuItem).accelerator = it }
    }
}
