/*
 * Stores a release block on a radio button holder, binding the receiver-style block to
 * holder.component, which is read when the block runs; a null block clears it.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JRadioButton
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object RadioButtonSwingNodeReleaseSetter : (SwingNodeHolder<out JRadioButton>, (JRadioButton.() -> Unit)?) -> Unit {

    override fun invoke(holder: SwingNodeHolder<out JRadioButton>, releaseBlock: (JRadioButton.() -> Unit)?) {
        holder.releaseBlock = releaseBlock?.let {
            { it(holder.component) }
        }
    }
}
