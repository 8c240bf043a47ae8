/*
 * Installs a holder's release block by wrapping a non-null callback around the holder, or clears
 * the block when the callback is null.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JRadioButton

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object RadioGroupReleaseSetter {
    operator fun invoke(holder: SwingNodeHolder<out JRadioButton>,
                        release: ((JRadioButton) -> Unit)?) {
        holder.releaseBlock = release?.let { RadioGroupReleaseBlock(it, holder) }
    }
}
