/*
 * Emits a menu node backed by a JPopupMenu.Separator, a divider between menu entries, passing no
 * update step or child content.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import org.jetbrains.compose.swing.annotations.SwingMenuComposable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.MenuNode
import javax.swing.JPopupMenu

@Composable
@SwingMenuComposable
fun MenuSeparator(
    modifier: SwingModifier = SwingModifier,
) {
    MenuNode(
        factory = { JPopupMenu.Separator() },
        modifier = modifier,
    )
}
