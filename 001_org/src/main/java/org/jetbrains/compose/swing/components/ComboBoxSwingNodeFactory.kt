/*
 * Wraps a freshly built component from the supplied factory in a new SwingNodeHolder, calling the
 * factory once per invocation.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import org.jetbrains.compose.swing.node.SwingNodeHolder

public class ComboBoxSwingNodeFactory(private val factory: () -> Component) : Function0<SwingNodeHolder<*>> {
  public override fun invoke() = SwingNodeHolder(factory.invoke())
}
