/*
 * Wraps whatever the supplied factory returns in a new SwingNodeHolder, creating one holder for
 * each call.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class FormattedTextFieldHolderFactory(private val factory: () -> JFormattedTextField) : (() -> SwingNodeHolder<out JFormattedTextField>) {
    override fun invoke(): SwingNodeHolder<JFormattedTextField> {
        return SwingNodeHolder(factory())
    }

}
