/*
 * Pairs a release callback with a holder, so that calling it hands the holder's component to that
 * callback.
 */
package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea

import org.jetbrains.compose.swing.node.SwingNodeHolder

class TextAreaNodeReleaseAction(
    private val release : (JTextArea) -> Unit,
    private val holder : SwingNodeHolder<JTextArea>,
) : () -> Unit
{
    override fun invoke()
    {
        // The component is read from the holder at call time, not when this action is built.
        release(holder.component)
    }
}
