/*
 * Sets or clears the holder's release block. A non-null callback is wrapped in a
 * ComboBoxReleaseBlock bound to that same holder, and null sets the block to null.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import org.jetbrains.compose.swing.node.SwingNodeHolder

public object ComboBoxReleaseSetter : Function2<SwingNodeHolder<*>, ((Component) -> Unit)?, Unit> {
  public override fun invoke(holder: SwingNodeHolder<*>, release: ((Component) -> Unit)?) {
    holder.releaseBlock = release?.let { ComboBoxReleaseBlock(release, holder) }
  }
}
