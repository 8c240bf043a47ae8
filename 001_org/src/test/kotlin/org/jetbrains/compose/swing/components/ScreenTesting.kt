/*
 * Reads back the colour actually painted at a point relative to a component, so tests can check
 * rendered output.
 */
package org.jetbrains.compose.swing.components

import java.awt.Color
import java.awt.Component
import java.awt.Robot

/** The colour the screen shows at [x], [y] of [component], read back with a [Robot]. */
internal fun shownColor(component: Component, x: Int, y: Int): Color {
    val at = component.locationOnScreen
    return Robot().getPixelColor(at.x + x, at.y + y)
}
