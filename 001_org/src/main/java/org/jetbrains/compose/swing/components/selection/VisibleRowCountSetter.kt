/*
 * Feeds a numeric node value to applyVisibleRowCount for the held JList.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.node.SwingNodeHolder
import javax.swing.JList

internal class VisibleRowCountSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override operator fun invoke(swingNodeHolder: SwingNodeHolder<*>, value: Any?): Unit {
        val component = swingNodeHolder.component
        // Any Number is truncated to Int, and a non-Number value fails the cast.
        val count = (value as Number).toInt()
        val list = component as JList<*>
        applyVisibleRowCount(list, count)
    }
}
