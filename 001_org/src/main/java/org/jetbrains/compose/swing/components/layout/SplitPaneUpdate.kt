/*
 * Carries one recomposition's split pane settings and pushes them onto the node updater, each
 * through its own setter, in this order: orientation, resize weight, divider location and
 * continuous layout.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JSplitPane
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.set

class SplitPaneUpdate(
    private val orientation: Int,
    private val resizeWeight: Double,
    private val dividerLocation: Int,
    private val continuousLayout: Boolean?,
    private val mirror: MirrorState<Int>
) : (SwingNodeUpdater<JSplitPane>) -> Unit {
    override fun invoke(swingNode: SwingNodeUpdater<JSplitPane>) = swingNode.updateSwingNode()

    /**
     * The divider setter is created per update so it writes through this update's mirror, and a
     * null continuousLayout is still passed on so its setter can apply the look-and-feel default.
     */
    private fun SwingNodeUpdater<JSplitPane>.updateSwingNode() {
        set(orientation, SplitPaneOrientationSetter)
        set(resizeWeight, SplitPaneResizeWeightSetter)
        set(dividerLocation, SplitPaneDividerLocationSetter(mirror))
        set(continuousLayout, SplitPaneContinuousLayoutSetter)
    }
}
