/*
 * Property setter that assigns the given value, a KeyStroke or null, as the accelerator of the
 * holder's radio menu item; any other type fails the cast.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JRadioButtonMenuItem
import javax.swing.KeyStroke

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class SetAccelerator: (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        val item = holder.component as JRadioButtonMenuItem
        item.accelerator = value as KeyStroke?
    }
}
