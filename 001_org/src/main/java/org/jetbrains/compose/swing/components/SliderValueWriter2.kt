/*
 * Wraps the holder's JSlider and an Int value in a SliderValueSetAction and writes it to the
 * mirror.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder

class SliderValueWriter2(
    private val mirror: MirrorState<Int>,
) : Function2<SwingNodeHolder<*>, Any?, Unit> {
    override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
        // The value is truncated toward zero, so -2.9 becomes -2. A null value fails the cast.
        val declared = (value as Number).toInt()
        val slider = holder.component as JSlider
        mirror.write(SliderValueSetAction(slider, declared))
    }
}
