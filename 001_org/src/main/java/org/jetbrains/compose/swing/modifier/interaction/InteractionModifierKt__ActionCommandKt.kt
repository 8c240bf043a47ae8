/*
 * Lets a SwingModifier set an AbstractButton's action command through a shared property
 * descriptor.
 */
@file:JvmMultifileClass
@file:JvmName("InteractionModifierKt")

package org.jetbrains.compose.swing.modifier.interaction

import javax.swing.AbstractButton
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/**
 * The descriptor reads the value from the button's model, not the button, and writes it through
 * the button's actionCommand setter. A null value is passed on as is.
 */
private val ActionCommandProperty = ComponentPropertyDescriptor<AbstractButton, String?>(
  name = "actionCommand",
  read = { it.model.actionCommand },
  write = { component, value -> component.actionCommand = value },
)

/**
 * Example:
 * ```
 * JButton(onClick = {}) {
 *   Modifier[
 *     actionCommand = "increment"
 *   ]
 * }
 * ```
 */
public fun SwingModifier.actionCommand(command: String?): SwingModifier =
  property(ActionCommandProperty, command)
