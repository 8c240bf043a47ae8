/*
 * Sets a split pane's continuous layout flag, and a null value falls back to
 * LookAndFeelDefaults.splitPaneContinuousLayout.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SplitPaneContinuousLayoutSetter : (SwingNodeHolder<*>, Any?) -> Unit by { holder, it ->
    (holder.component as JSplitPane).isContinuousLayout = it as Boolean? ?: LookAndFeelDefaults.splitPaneContinuousLayout
}
