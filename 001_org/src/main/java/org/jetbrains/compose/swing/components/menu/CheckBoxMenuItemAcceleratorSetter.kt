/*
 * Writes a key stroke, or null to clear it, into the accelerator of the check box menu item held
 * by a node holder.
 */
package org.jetbrains.compose.swing.components.menu

import org.jetbrains.compose.swing.node.SwingNodeHolder
import javax.swing.JCheckBoxMenuItem
import javax.swing.KeyStroke

internal class CheckBoxMenuItemAcceleratorSetter : (SwingNodeHolder<*>, KeyStroke?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: KeyStroke?) {
        (holder as SwingNodeHolder<JCheckBoxMenuItem>).component.run {
            accelerator = value
        }
    }
}
