package org.jetbrains.compose.swing.components.layout

import java.awt.Dimension
import org.jetbrains.compose.swing.node.SwingNodeUpdater

class EmptySpaceUpdate(
    private val minimum: Dimension,
    private val preferred: Dimension,
    private val maximum: Dimension,
) : (SwingNodeUpdater) -> Unit {
    override fun invoke(updater: SwingNodeUpdater) {
        updater.apply {
            set(Triple(minimum, preferred, maximum), EmptySpaceShapeUpdate)
        }
    }
}
