/*
 * Writes a declared slider value into a MirrorState as a SliderValueSetAction that pairs the
 * holder's JSlider with the value.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SliderValueWriter1(
    private val mirror: MirrorState<Int>,
) : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // Any Number works: 3.7 becomes 3. A non-Number value makes the cast throw.
        val declared = (value as Number).toInt()
        val slider = holder.component as JSlider
        mirror.write(SliderValueSetAction(slider, declared))
    }
}
