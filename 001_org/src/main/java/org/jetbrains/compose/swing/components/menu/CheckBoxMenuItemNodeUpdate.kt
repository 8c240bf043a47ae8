/*
 * Lists the updates applied to a check box menu item node: its label text, an initializer that
 * links the box to the mirror state, the checked value paired with the mirror, and the
 * accelerator. Text and accelerator go through setter objects that cast the holder back to a check
 * box item. The checked value instead goes through the component's own selection getter and
 * setter.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JCheckBoxMenuItem
import javax.swing.KeyStroke
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.init
import org.jetbrains.compose.swing.node.set

internal class CheckBoxMenuItemNodeUpdate(
    private val text: String,
    private val checked: Boolean,
    private val mirror: MirrorState<Boolean>,
    private val accelerator: KeyStroke?
) : (SwingNodeUpdater<JCheckBoxMenuItem>) -> Unit {
    override fun invoke(menuNode: SwingNodeUpdater<JCheckBoxMenuItem>) {
        menuNode.set(text, CheckBoxMenuItemTextSetter())
        menuNode.init(CheckBoxMenuItemInitializer(mirror))
        menuNode.declare(checked, mirror, JCheckBoxMenuItem::isSelected, JCheckBoxMenuItem::setSelected)
        menuNode.set(accelerator, CheckBoxMenuItemAcceleratorSetter())
    }
}
