/*
 * Assigns the given child placement to a button's node holder, for any JButton subtype through the
 * out-projected holder type.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JButton

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ButtonNodeChildPlacementSetter : (SwingNodeHolder<out JButton>, ChildPlacement) -> Unit by { holder, childPlacement ->
    holder.childPlacement = childPlacement
}
