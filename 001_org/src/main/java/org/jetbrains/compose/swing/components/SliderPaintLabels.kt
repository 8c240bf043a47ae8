/*
 * Toggles whether the held slider draws value labels, which follow the major tick spacing.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SliderPaintLabels : (SwingNodeHolder<JSlider>, Boolean) -> Unit {
    override fun invoke(holder: SwingNodeHolder<JSlider>, value: Boolean) {
        holder.component.paintLabels = value
    }
}
