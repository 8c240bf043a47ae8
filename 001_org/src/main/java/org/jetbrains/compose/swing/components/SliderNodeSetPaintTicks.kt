/*
 * Turns tick painting on or off for the holder's component, which must be a JSlider.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

private class SliderNodeSetPaintTicks : Function2<SwingNodeHolder<*>, Boolean, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Boolean) {
        (holder.component as JSlider).paintTicks = value
    }
}
