package org.jetbrains.compose.swing.components.layout

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater

class SplitPaneUpdate(
    private val orientation: Int,
    private val resizeWeight: Double,
    private val dividerLocation: Int,
    private val continuousLayout: Boolean?,
    private val mirror: MirrorState<Int>
) : (SwingNodeUpdater) -> Unit {
    override fun invoke(swingNode: SwingNodeUpdater) = swingNode.updateSwingNode()

    private fun SwingNodeUpdater.updateSwingNode() {
        set(orientation, SplitPaneOrientationSetter)
        set(resizeWeight, SplitPaneResizeWeightSetter)
        set(dividerLocation, SplitPaneDividerLocationSetter(mirror))
        set(continuousLayout, SplitPaneContinuousLayoutSetter)
    }
}
