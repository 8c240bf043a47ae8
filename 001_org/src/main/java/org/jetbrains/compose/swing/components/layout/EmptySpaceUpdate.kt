/*
 * Keeps three sizes and, when invoked, hands them to the updater as one triple together with
 * EmptySpaceShapeUpdate.
 */
package org.jetbrains.compose.swing.components.layout

import java.awt.Dimension
import javax.swing.Box
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.set

class EmptySpaceUpdate(
    private val minimum: Dimension,
    private val preferred: Dimension,
    private val maximum: Dimension,
) : (SwingNodeUpdater<Box.Filler>) -> Unit {
    override fun invoke(updater: SwingNodeUpdater<Box.Filler>) {
        // The order minimum, preferred, maximum must match the destructuring in
        // EmptySpaceShapeUpdate.
        updater.apply {
            set(Triple(minimum, preferred, maximum), EmptySpaceShapeUpdate)
        }
    }
}
