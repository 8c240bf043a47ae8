/*
 * Sets minor tick spacing on the holder's JSlider component from an untyped value.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

private class SliderNodeSetMinorTickSpacingAlt : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // Any Number is narrowed by toInt, so 2.5 becomes 2; null or non-numbers throw.
        val newValue = (value as Number).toInt()
        (holder.component as JSlider).minorTickSpacing = newValue
    }
}
