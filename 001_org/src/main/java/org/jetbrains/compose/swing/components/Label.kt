/*
 * Shows the given text in a Swing JLabel, emitted as a SwingNode that carries the caller's
 * modifier.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.Composable
import javax.swing.JLabel
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode

@Composable
public fun Label(
    text: String,
    modifier: SwingModifier = SwingModifier,
) {
    // The factory creates the JLabel, and the update block copies text into its text property.
    SwingNode(
        factory = { JLabel() },
        modifier = modifier,
        update = {
            set(text) { text ->
                this.text = text
            }
        }
    )
}
