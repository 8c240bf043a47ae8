/*
 * Each call builds a JMenuItem from the given factory and wraps it in a new SwingNodeHolder.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JMenuItem

import org.jetbrains.compose.swing.node.SwingNodeHolder

private class MenuItemNodeFactory(private val factory: () -> JMenuItem) : () -> SwingNodeHolder<out JMenuItem> {
    override fun invoke() = SwingNodeHolder(factory())
}
