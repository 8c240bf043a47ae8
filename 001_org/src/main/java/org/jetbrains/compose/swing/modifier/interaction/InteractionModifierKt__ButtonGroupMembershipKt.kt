@file:JvmMultifileClass
@file:JvmName("InteractionModifierKt")

package org.jetbrains.compose.swing.modifier.interaction

import javax.swing.AbstractButton
import javax.swing.ButtonGroup
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/**
 * Example:
 * ```
 * JRadioButton(
 *   text = "On"
 * ) {
 *   Modifier[
 *       buttonGroup = group
 *   ]
 * }
 * ```
 */
public fun SwingModifier.buttonGroup(group: ButtonGroup): SwingModifier = binding(
  target = AbstractButton::class.java,
  name = "buttonGroup",
  value = group,
  attach = ButtonGroup::join,
  detach = ButtonGroup::remove
)

/**
 * Adds the button to the group, keeping it selected if it was selected before.
 *
 * [ButtonGroup.add] deselects a selected button when the group already has a selection.
 */
private fun ButtonGroup.join(button: AbstractButton) {
  // Read before add, because ButtonGroup.add clears the button's selection when the group already
  // has a selected button. Setting it back makes this button the group's selection.
  val selected = button.isSelected
  add(button)
  if (selected) button.isSelected = true
}
