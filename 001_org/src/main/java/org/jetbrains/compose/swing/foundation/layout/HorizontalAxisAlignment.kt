/*
 * Adapts a horizontal Alignment to AxisAlignment by passing the size, space and component
 * orientation straight to its align.
 */
package org.jetbrains.compose.swing.foundation.layout

import java.awt.ComponentOrientation

public data class HorizontalAxisAlignment(
    public val alignment: Alignment.Horizontal
) : AxisAlignment {
    override fun align(size: Int, space: Int, orientation: ComponentOrientation): Int {
        return alignment.align(size, space, orientation)
    }
}
