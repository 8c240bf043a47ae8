/*
 * Copies a string into the label text of the check box menu item held by a node holder, which must
 * hold a JCheckBoxMenuItem.
 */
package org.jetbrains.compose.swing.components.menu

import org.jetbrains.compose.swing.node.SwingNodeHolder
import javax.swing.JCheckBoxMenuItem

internal class CheckBoxMenuItemTextSetter : (SwingNodeHolder<*>, String) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: String) {
        (holder as SwingNodeHolder<JCheckBoxMenuItem>).component.run {
            text = value
        }
    }
}
