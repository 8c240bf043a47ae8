/*
 * Assigns an integer to a given slider's value through one shared function object.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

internal object SliderSetValue : Function2<JSlider, Int, Unit> {
    override fun invoke(slider: JSlider, value: Int) { slider.value = value }
}
