/*
 * Sets the held JList's layout orientation from a numeric node value.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.node.SwingNodeHolder
import javax.swing.JList

internal class LayoutOrientationSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override operator fun invoke(swingNodeHolder: SwingNodeHolder<*>, value: Any?): Unit {
        val component = swingNodeHolder.component
        // Any Number is truncated to Int, and a non-Number value fails the cast.
        val orientation = (value as Number).toInt()
        val list = component as JList<*>
        list.setLayoutOrientation(orientation)
    }
}
