/*
 * Creates a JLayeredPane node with an empty update, uses indexed child placement, and runs the
 * content with LayeredPaneScopeImpl as its receiver.
 */
package org.jetbrains.compose.swing.components.desktop

import androidx.compose.runtime.Composable
import javax.swing.JLayeredPane
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode

@Composable
fun LayeredPane(
        modifier: SwingModifier = SwingModifier,
        content: @Composable LayeredPaneScope.() -> Unit
) = SwingNode(
        factory = { JLayeredPane() },
        modifier = modifier,
        update = {},
        childPlacement = ChildPlacement.Indexed,
) { content(LayeredPaneScopeImpl) }
