/*
 * Passes an Int orientation straight to the held slider, which accepts only HORIZONTAL (0) or
 * VERTICAL (1).
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SliderOrientation : (SwingNodeHolder<JSlider>, Int) -> Unit {
    override fun invoke(holder: SwingNodeHolder<JSlider>, value: Int) {
        holder.component.orientation = value
    }
}
