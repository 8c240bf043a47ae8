/*
 * Wraps a single slider value write as a no-argument function that calls SliderSetValue with the
 * captured slider and value.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

/** Sets the declared value on the slider; the value writers run it as their mirror's write. */
internal class SliderValueSetAction(private val slider: JSlider, private val value: Int) : () -> Unit {
    override fun invoke() = SliderSetValue(slider, value)
}
