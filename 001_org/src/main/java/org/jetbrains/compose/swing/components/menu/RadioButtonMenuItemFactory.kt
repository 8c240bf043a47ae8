/*
 * Wraps each component made by the supplied factory in a new SwingNodeHolder, so one invocation
 * yields one holder around one component.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JRadioButtonMenuItem

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class RadioButtonMenuItemFactory(
    private val factory: () -> JRadioButtonMenuItem
): () -> SwingNodeHolder<JRadioButtonMenuItem> {
    override fun invoke(): SwingNodeHolder<JRadioButtonMenuItem> {
        return SwingNodeHolder(factory())
    }
}
