/*
 * Property setter that assigns the given value, a String or null, as the text of the holder's
 * radio menu item; other types fail the cast.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JRadioButtonMenuItem

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class SetText: (SwingNodeHolder<*>, Any?) -> Unit {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        val item = holder.component as JRadioButtonMenuItem
        item.text = value as String?
    }
}
