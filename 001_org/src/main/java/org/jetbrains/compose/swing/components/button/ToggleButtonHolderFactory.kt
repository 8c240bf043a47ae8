/*
 * Wraps whatever component the supplied factory builds in a SwingNodeHolder typed for
 * JToggleButton, with a new holder per call.
 */
package org.jetbrains.compose.swing.components.button

import java.awt.Component
import javax.swing.JToggleButton
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class ToggleButtonHolderFactory(val factory: () -> Component) : () -> SwingNodeHolder<JToggleButton> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): SwingNodeHolder<JToggleButton> {
        val button = factory()
        // The cast is unchecked, so this typing holds only if the factory really returns a
        // JToggleButton.
        return SwingNodeHolder(button) as SwingNodeHolder<JToggleButton>
    }
}
