/*
 * Applies a Boolean to the held slider's inverted flag, flipping which end holds the minimum.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SliderInverted : (SwingNodeHolder<JSlider>, Boolean) -> Unit {
    override fun invoke(holder: SwingNodeHolder<JSlider>, value: Boolean) {
        holder.component.inverted = value
    }
}
