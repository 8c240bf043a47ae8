/*
 * Stores the given ChildPlacement on the holder, not on the JSlider; each call replaces the
 * previous placement.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SliderNodeSetPlacement : (SwingNodeHolder<JSlider>, ChildPlacement) -> Unit {
    override fun invoke(
        holder: SwingNodeHolder<JSlider>,
        placement: ChildPlacement
    ) { holder.childPlacement = placement }
}
