/*
 * Emits a menu node backed by a new JMenu, labelled with text, with the given content composed
 * inside that menu.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.MenuNode
import javax.swing.JMenu

@Composable
fun Menu(
    text: String,
    modifier: SwingModifier = SwingModifier,
    content: @Composable () -> Unit = { },
) {
    MenuNode(
        factory = { JMenu() },
        modifier = modifier,
        update = {
            set(text) { (component as JMenu).text = it }
        },
        content = content
    )
}
