/*
 * Init callback that makes the holder's radio menu item report its selection to the mirror state
 * whenever the item's state changes.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JRadioButtonMenuItem

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class RadioButtonMenuItemInit(
    private val mirror: MirrorState<Boolean>
): (SwingNodeHolder<*>) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>) {
        // Throws ClassCastException if the holder wraps any other component type.
        val item = holder.component as JRadioButtonMenuItem
        item.addItemListener { mirror.observed(item.isSelected) }
    }
}
