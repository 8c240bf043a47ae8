/*
 * Returns a new, empty JComboBox on every call, from one shared object.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JComboBox

public object ComboBoxFactory : Function0<JComboBox<Any>> {
  public override fun invoke(): JComboBox<Any> = JComboBox()
}
