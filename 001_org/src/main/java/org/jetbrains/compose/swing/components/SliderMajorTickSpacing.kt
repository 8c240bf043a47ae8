/*
 * Copies an Int into the held slider's major tick spacing; those ticks only show once paintTicks
 * is on.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SliderMajorTickSpacing : (SwingNodeHolder<JSlider>, Int) -> Unit {
    override fun invoke(holder: SwingNodeHolder<JSlider>, value: Int) {
        holder.component.majorTickSpacing = value
    }
}
