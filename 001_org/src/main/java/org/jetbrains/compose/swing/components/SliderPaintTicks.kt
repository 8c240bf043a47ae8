/*
 * Toggles tick marks on the held slider; none show while both tick spacings are zero.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SliderPaintTicks : (SwingNodeHolder<JSlider>, Boolean) -> Unit {
    override fun invoke(holder: SwingNodeHolder<JSlider>, value: Boolean) {
        holder.component.paintTicks = value
    }
}
