/*
 * Sets the inverted flag on the holder's JSlider component from an untyped value.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

private class SliderNodeSetInvertedAlt : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // A null or non-Boolean value throws ClassCastException here, before the slider is
        // touched.
        val newValue = value as Boolean
        (holder.component as JSlider).inverted = newValue
    }
}
