package org.jetbrains.compose.swing.components.text

import java.awt.Component

import javax.swing.JTextArea

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Wraps each component from the factory in a new holder typed as holding a JTextArea.
 */
class TextAreaNodeFactory(private val factory : () -> Component) : () -> SwingNodeHolder<JTextArea>
{
    /**
     * Another component type gets through here and fails only later, when a setter casts it.
     */
    override fun invoke(): SwingNodeHolder<JTextArea>
    {
        // the factory is expected to produce a JTextArea; the type is not verified here
        @Suppress("UNCHECKED_CAST")
        return SwingNodeHolder(factory()) as SwingNodeHolder<JTextArea>
    }
}
