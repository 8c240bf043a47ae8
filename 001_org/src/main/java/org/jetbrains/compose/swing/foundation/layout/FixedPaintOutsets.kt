/*
 * Paint outsets that ignore the component, insets and decoration outsets, and always return the
 * stored outsets.
 */
package org.jetbrains.compose.swing.foundation.layout

import java.awt.Insets

import javax.swing.JComponent

private data class FixedPaintOutsets(
    val outsets: Insets,
) : PaintOutsets {
    override fun outsetsOf(component: JComponent, insets: Insets, decorationOutsets: Insets): Insets =
        outsets
}
