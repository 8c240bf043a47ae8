/*
 * Stores the child placement on the node holder itself. The formatted text field component is not
 * read or changed here.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JFormattedTextField

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object FormattedTextFieldPlacementSetter : ((SwingNodeHolder<out JFormattedTextField>, ChildPlacement) -> Unit) {
    override fun invoke(holder: SwingNodeHolder<out JFormattedTextField>, value: ChildPlacement) {
        holder.childPlacement = value
    }
}
