/*
 * Reads a slider's current value through a single shared function object.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

private object SliderGetValueAlt : Function1<JSlider, Int> {
    override fun invoke(slider: JSlider): Int = slider.value
}
