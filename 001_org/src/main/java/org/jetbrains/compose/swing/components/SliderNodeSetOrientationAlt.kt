/*
 * Sets the orientation on the holder's JSlider component from an untyped value.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

private class SliderNodeSetOrientationAlt : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // Any Number is accepted and truncated by toInt; null or non-numbers throw
        // ClassCastException.
        val newValue = (value as Number).toInt()
        (holder.component as JSlider).orientation = newValue
    }
}
