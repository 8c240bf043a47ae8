/*
 * Sets the minor tick spacing on the holder's component, which must be a JSlider, or the cast
 * throws.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

private class SliderNodeSetMinorTickSpacing : Function2<SwingNodeHolder<*>, Int, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Int) {
        (holder.component as JSlider).minorTickSpacing = value
    }
}
