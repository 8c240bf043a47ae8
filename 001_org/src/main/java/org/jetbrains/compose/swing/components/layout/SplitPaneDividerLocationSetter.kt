/*
 * Turns a requested divider location into a SplitPaneDividerLocationWrite that is recorded through
 * the mirror state instead of being applied directly.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SplitPaneDividerLocationSetter(private val mirror: MirrorState<Int>) :
    (SwingNodeHolder<*>, Any?) -> Unit by { holder, it ->
        val location = (it as Number).toInt()
        val jSplitPane = holder.component as JSplitPane
        /**
         * Skips the write when the pane already sits at that location, so a request for 200 while
         * dividerLocation is 200 records nothing.
         */
        if (jSplitPane.dividerLocation != location) {
            mirror.write(SplitPaneDividerLocationWrite(jSplitPane, location))
        }
    }
