/*
 * Wraps one divider move as a no-argument action, so the pane and location captured now are
 * applied whenever it is invoked.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane

class SplitPaneDividerLocationWrite(private val splitPane: JSplitPane, private val location: Int) : () -> Unit {
    override fun invoke() {
        applyDividerLocation()
    }

    private fun applyDividerLocation() {
        splitPane.setDividerLocation(location)
    }
}
