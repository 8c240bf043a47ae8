package org.jetbrains.compose.swing.components

import javax.swing.JSlider

/**
 * Writes go through the model, which clamps the value into the slider's min..max range.
 */
internal object SliderSetValue : (JSlider, Int) -> Unit {
    override fun invoke(
        component: JSlider,
        value: Int
    ) { component.setValue(value) }
}
