/*
 * Installs or clears the release callback on a button's node holder.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JButton

import org.jetbrains.compose.swing.node.SwingNodeHolder

@Suppress("INVISIBLE_MEMBER")
internal object ButtonNodeReleaseSetter : (SwingNodeHolder<out JButton>, ((JButton) -> Unit)?) -> Unit by { holder, block ->
    holder.releaseBlock = if (block != null) {
        { block(holder.component) }
    } else null
}
