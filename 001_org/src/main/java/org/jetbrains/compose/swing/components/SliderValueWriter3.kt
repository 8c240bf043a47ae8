/*
 * Records a slider value change in a MirrorState by writing a SliderValueSetAction built from the
 * holder's component.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SliderValueWriter3(
    private val mirror: MirrorState<Int>,
) : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        val declared = (value as Number).toInt()
        // The holder's component must be a JSlider. Any other component makes this cast throw.
        val slider = holder.component as JSlider
        mirror.write(SliderValueSetAction(slider, declared))
    }
}
