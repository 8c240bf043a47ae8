/*
 * Sets a toolbar holder's orientation from an untyped value; a null or non-Int value, or a
 * component that is not a JToolBar, makes a cast throw.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JToolBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class ToolBarOrientationSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JToolBar).orientation = value as Int
    }
}
