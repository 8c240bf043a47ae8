/*
 * Decides which slider events reach the callbacks. onValueChange fires for a value that differs
 * from the last agreed one while no mirror write is running. onValueSettled fires when the slider
 * is not adjusting, either for such news or on release. settledOn fires both callbacks
 * unconditionally.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

import org.jetbrains.compose.swing.node.MirrorState

internal class SliderValueChannel(
    private val mirror: MirrorState<Int>?,
    private var agreed: Int,
) {
    private var adjusting = false

    fun settledOn(value: Int, onValueChange: (Int) -> Unit, onValueSettled: (Int) -> Unit) {
        agreed = value
        onValueChange(value)
        onValueSettled(value)
    }

    fun publish(slider: JSlider, onValueChange: (Int) -> Unit, onValueSettled: (Int) -> Unit) {
        val value = slider.value
        val isAdjusting = slider.getValueIsAdjusting()
        // True only on the step from adjusting to not adjusting, so a drag released on the agreed
        // value still settles.
        val released = adjusting && !isAdjusting
        adjusting = isAdjusting
        if (!isAdjusting) mirror?.observed(value)
        val isNews = value != agreed && (mirror == null || !mirror.isWriting)
        agreed = value
        if (isNews) onValueChange(value)
        if (!isAdjusting && (isNews || released)) onValueSettled(value)
    }
}
