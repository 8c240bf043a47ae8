/*
 * Wraps a check box menu item made by the supplied factory in a new node holder, one new holder
 * per call.
 */
package org.jetbrains.compose.swing.components.menu

import org.jetbrains.compose.swing.node.SwingNodeHolder
import javax.swing.JCheckBoxMenuItem

internal class CheckBoxMenuItemNodeFactory(
    private val factory: () -> JCheckBoxMenuItem
) : () -> SwingNodeHolder<JCheckBoxMenuItem> {
    override fun invoke(): SwingNodeHolder<JCheckBoxMenuItem> =
        SwingNodeHolder(factory())
}
