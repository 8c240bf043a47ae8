/*
 * Installs a ComboBoxModel on the holder's JComboBox, and a null value is passed on to setModel as
 * null. The item type is not checked, but a component that is not a JComboBox fails the cast.
 */
package org.jetbrains.compose.swing.components

import javax.swing.ComboBoxModel
import javax.swing.JComboBox
import org.jetbrains.compose.swing.node.SwingNodeHolder

public class ComboBoxModelSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  public override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    (holder.component as JComboBox<Any>).setModel(value as ComboBoxModel<Any>?)
  }
}
