/*
 * Receiver whose option calls add radio options, each with a text and a modifier.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.modifier.SwingModifier

interface RadioGroupScope {
    fun option(text: String, modifier: SwingModifier = SwingModifier)
}
