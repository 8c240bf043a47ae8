/*
 * Builds a default JSlider: horizontal, range 0–100, starting at 50.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JSlider

object SliderFactory : () -> JSlider {
    override fun invoke(): JSlider = JSlider()
}
