/*
 * Sets how extra space is shared between the two sides, and Swing requires a weight from 0.0 to
 * 1.0 or throws IllegalArgumentException.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SplitPaneResizeWeightSetter : (SwingNodeHolder<*>, Any?) -> Unit by { holder, it ->
    (holder.component as JSplitPane).resizeWeight = (it as Number).toDouble()
}
