/*
 * Sets a toolbar's rollover flag from an untyped value, falling back to
 * LookAndFeelDefaults.toolBarRollover on null, while a non-Boolean value makes the cast throw.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JToolBar
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class ToolBarRolloverSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        (holder.component as JToolBar).isRollover = value as Boolean? ?: LookAndFeelDefaults.toolBarRollover
    }
}
