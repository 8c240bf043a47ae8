/*
 * Emits a Swing separator into the composition, building a JSeparator with the given orientation
 * and passing the modifier and indexed child placement to SwingNode.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import javax.swing.JSeparator
import javax.swing.SwingConstants
import org.jetbrains.compose.swing.annotations.Orientation
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun Separator(
    modifier: SwingModifier = SwingModifier,
    @Orientation orientation: Int = SwingConstants.HORIZONTAL,
) {
    // The factory fixes the initial orientation at creation, while the update block's set call
    // applies later orientation values to the existing separator.
    SwingNode(
        factory = {
            JSeparator(orientation)
        },
        modifier = modifier,
        update = {
            set(orientation) { this.orientation = it }
        },
        childPlacement = ChildPlacement.Indexed
    )
}
