/*
 * Declares a JToolBar composable and an EmptySpace filler that adds spacing between siblings. The
 * toolbar's update sets orientation and rollover through setter objects on each update. In
 * EmptySpace, preferred defaults to minimum and maximum defaults to preferred, so giving only
 * minimum makes a gap of fixed size.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Composable
import java.awt.Dimension
import javax.swing.Box
import javax.swing.JToolBar
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.set

/** A [JToolBar] holding the children of [content]; a null [rollover] keeps the look and feel's choice. */
@Composable
fun ToolBar(
    modifier: SwingModifier = SwingModifier,
    orientation: Int = JToolBar.HORIZONTAL,
    rollover: Boolean? = null,
    content: @Composable () -> Unit,
) {
    SwingNode(
        factory = { JToolBar() },
        modifier = modifier,
        update = {
            set(orientation, ToolBarOrientationSetter())
            set(rollover, ToolBarRolloverSetter())
        },
        content = content,
    )
}

/** Empty space of the given sizes between its siblings, a [Box.Filler]. */
@Composable
fun EmptySpace(
    minimum: Dimension = Dimension(),
    preferred: Dimension = minimum,
    maximum: Dimension = preferred,
    modifier: SwingModifier = SwingModifier,
) {
    // With every size left at its default, Dimension() makes a filler of zero size.
    SwingNode(
        factory = EmptySpaceFillerFactory,
        modifier = modifier,
        update = { EmptySpaceUpdate(minimum, preferred, maximum)(this) },
    )
}
