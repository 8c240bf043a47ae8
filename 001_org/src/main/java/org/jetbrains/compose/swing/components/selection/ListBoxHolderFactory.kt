/*
 * Builds a new SwingNodeHolder around a component made by the supplied factory on each call.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.node.SwingNodeHolder
import java.awt.Component

internal class ListBoxHolderFactory(private val factory: () -> Component) : () -> SwingNodeHolder<*> {
    override fun invoke(): SwingNodeHolder<*> = SwingNodeHolder(factory())
}
