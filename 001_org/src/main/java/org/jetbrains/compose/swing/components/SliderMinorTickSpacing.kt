/*
 * Sets the held slider's minor tick gap; on the default 0–100 range, 5 gives 21 ticks.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SliderMinorTickSpacing : (SwingNodeHolder<JSlider>, Int) -> Unit {
    override fun invoke(holder: SwingNodeHolder<JSlider>, value: Int) {
        holder.component.minorTickSpacing = value
    }
}
