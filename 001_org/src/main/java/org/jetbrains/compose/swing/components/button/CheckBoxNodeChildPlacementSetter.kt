/*
 * Assigns the given child placement to a check box's node holder, for any JCheckBox subtype
 * through the out-projected holder type.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JCheckBox

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object CheckBoxNodeChildPlacementSetter : (SwingNodeHolder<out JCheckBox>, ChildPlacement) -> Unit by { holder, childPlacement ->
    holder.childPlacement = childPlacement
}
