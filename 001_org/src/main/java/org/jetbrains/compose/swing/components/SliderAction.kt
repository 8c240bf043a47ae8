package org.jetbrains.compose.swing.components

import javax.swing.JSlider

/** Sets the declared value on the slider; the value writers run it as their mirror's write. */
internal class SliderAction1(private val slider: JSlider, private val value: Int) : () -> Unit {
    override fun invoke() = SliderSetValue(slider, value)
}

internal typealias SliderAction2 = SliderAction1
internal typealias SliderAction3 = SliderAction1
internal typealias SliderAction4 = SliderAction1
