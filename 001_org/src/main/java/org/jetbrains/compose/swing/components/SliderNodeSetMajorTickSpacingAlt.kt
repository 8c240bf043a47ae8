/*
 * Sets major tick spacing on the holder's JSlider component from an untyped value.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

private class SliderNodeSetMajorTickSpacingAlt : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // Any Number is narrowed by toInt, so 12.9 becomes 12; null or non-numbers throw.
        val newValue = (value as Number).toInt()
        (holder.component as JSlider).majorTickSpacing = newValue
    }
}
