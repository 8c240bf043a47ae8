/*
 * Sets or clears the holder's release block from an optional callback.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea

import org.jetbrains.compose.swing.node.SwingNodeHolder

object TextAreaSetReleaseBlock : (SwingNodeHolder<JTextArea>, ((JTextArea) -> Unit)?) -> Unit
{
    override fun invoke(holder: SwingNodeHolder<JTextArea>, release: ((JTextArea) -> Unit)?)
    {
        // A present callback is wrapped with this holder into a release action. A null callback
        // clears the block.
        holder.releaseBlock = release?.let { action -> TextAreaReleaseAction(action, holder) }
    }
}
