/*
 * Sets the split orientation from a numeric value, and Swing rejects anything other than
 * HORIZONTAL_SPLIT or VERTICAL_SPLIT with IllegalArgumentException.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SplitPaneOrientationSetter : (SwingNodeHolder<*>, Any?) -> Unit by { holder, it ->
    (holder.component as JSplitPane).orientation = (it as Number).toInt()
}
