/*
 * Turns label painting on or off for the holder's JSlider from an untyped value.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

private class SliderNodeSetPaintLabelsAlt : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // A null or non-Boolean value throws ClassCastException before the slider changes.
        val newValue = value as Boolean
        (holder.component as JSlider).paintLabels = newValue
    }
}
