/*
 * Holds a slider and a maximum, and applies that maximum whenever it is invoked.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

internal class SliderSetMaximumAlt(private val slider: JSlider, private val value: Int) : Function0<Unit> {
    override fun invoke() { slider.maximum = value }
}
