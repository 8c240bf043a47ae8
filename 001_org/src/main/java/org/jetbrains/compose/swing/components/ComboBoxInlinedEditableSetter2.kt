/*
 * Applies a Boolean value as the editable flag of the holder's JComboBox. A component that is not
 * a JComboBox, or a null or non-Boolean value, makes a cast fail.
 */
package org.jetbrains.compose.swing.components

import javax.swing.JComboBox
import org.jetbrains.compose.swing.node.SwingNodeHolder

public class ComboBoxInlinedEditableSetter2 : Function2<SwingNodeHolder<*>, Any?, Unit> {
  public override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    (holder.component as JComboBox<*>).setEditable(value as Boolean)
  }
}
