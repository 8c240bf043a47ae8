/*
 * Pairs an optional Swing panel with a visibility flag.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JPanel

internal class DisplacedGlassPane(
    val pane: JPanel?,
    val visible: Boolean
)
