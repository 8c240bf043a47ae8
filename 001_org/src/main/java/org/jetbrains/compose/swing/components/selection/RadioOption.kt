/*
 * Pairs an option's label text with its modifier, both fixed at construction.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.modifier.SwingModifier

internal class RadioOption(
    val text: String,
    val modifier: SwingModifier
)
