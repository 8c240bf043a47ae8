/*
 * Passes a slider's settled value, with the change and settled callbacks, to a shared channel; the
 * slider argument itself goes unused.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

internal class SliderSettledListener(
    private val channel: SliderValueChannel,
    private val onValueChange: (Int) -> Unit,
    private val onValueSettled: (Int) -> Unit,
) : Function2<JSlider, Int, Unit> {
    override fun invoke(slider: JSlider, settled: Int) {
        channel.settledOn(settled, onValueChange, onValueSettled)
    }
}
