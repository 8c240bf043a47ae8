/*
 * Turns an untyped value into an Int and writes a SliderValueSetAction for the holder's JSlider
 * into the mirror.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SliderValueWriter4(
    private val mirror: MirrorState<Int>,
) : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // A Long above Int range wraps on toInt rather than clamping, so 2^31 becomes -2^31.
        val declared = (value as Number).toInt()
        val slider = holder.component as JSlider
        mirror.write(SliderValueSetAction(slider, declared))
    }
}
