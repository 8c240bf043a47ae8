/*
 * Update block for a JLayer node that sets nothing on it.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import javax.swing.JLayer
import org.jetbrains.compose.swing.node.SwingNodeUpdater

internal val EmptyLayerUpdate = fun SwingNodeUpdater<JLayer<Component>>.() {
}
