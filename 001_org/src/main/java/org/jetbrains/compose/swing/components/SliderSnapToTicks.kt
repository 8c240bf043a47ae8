/*
 * Sets whether the held slider's knob snaps to ticks, e.g. 47 becomes 50 with minor spacing 10.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SliderSnapToTicks : (SwingNodeHolder<JSlider>, Boolean) -> Unit {
    override fun invoke(holder: SwingNodeHolder<JSlider>, value: Boolean) {
        holder.component.snapToTicks = value
    }
}
