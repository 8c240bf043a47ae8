/*
 * Copies the given child placement onto the holder. The text area component is not changed here.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object TextAreaNodeSetChildPlacement : (SwingNodeHolder<JTextArea>, ChildPlacement) -> Unit
{
    override fun invoke(holder: SwingNodeHolder<JTextArea>, placement: ChildPlacement)
    {
        holder.childPlacement = placement
    }
}
