/*
 * Installs or clears the release callback on a check box's node holder.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JCheckBox

import org.jetbrains.compose.swing.node.SwingNodeHolder

@Suppress("INVISIBLE_MEMBER")
internal object CheckBoxNodeReleaseSetter : (SwingNodeHolder<out JCheckBox>, ((JCheckBox) -> Unit)?) -> Unit by { holder, block ->
    holder.releaseBlock = if (block != null) {
        { block(holder.component) }
    } else null
}
