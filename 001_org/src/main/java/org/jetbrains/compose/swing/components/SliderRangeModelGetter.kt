/*
 * Returns the BoundedRangeModel that a JSlider currently holds, as a function object.
 */
package org.jetbrains.compose.swing.components

import javax.swing.BoundedRangeModel
import javax.swing.JSlider

internal object SliderRangeModelGetter : Function1<JSlider, BoundedRangeModel> {
    override fun invoke(slider: JSlider) = slider.model
}
