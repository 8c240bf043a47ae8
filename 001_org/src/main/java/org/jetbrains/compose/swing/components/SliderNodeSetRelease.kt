/*
 * Sets the holder's release block: null clears it, otherwise the callback is wrapped to receive
 * the holder's slider.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SliderNodeSetRelease : (SwingNodeHolder<JSlider>, ((JSlider) -> Unit)?) -> Unit {
    override fun invoke(
        holder: SwingNodeHolder<JSlider>,
        release: ((JSlider) -> Unit)?
    ) {
        holder.releaseBlock = release?.let { SliderReleaseAction(it, holder) }
    }
}
