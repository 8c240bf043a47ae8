/*
 * Attaches an item listener to the check box menu item held by a node, so that each selection
 * change of the box is reported to the shared mirror state.
 */
package org.jetbrains.compose.swing.components.menu

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder
import javax.swing.JCheckBoxMenuItem

internal class CheckBoxMenuItemInitializer(
    private val mirror: MirrorState<Boolean>,
) : (SwingNodeHolder<*>) -> Unit {
    override fun invoke(node: SwingNodeHolder<*>) {
        val checkbox = (node as SwingNodeHolder<JCheckBoxMenuItem>).component
        checkbox.addItemListener(CheckBoxMenuItemStateListener(mirror, checkbox))
    }
}
