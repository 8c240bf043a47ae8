/*
 * Pairs a release callback with a holder, and running it passes the holder's component to the
 * callback. The component is read when the block runs, not when it is built.
 */
package org.jetbrains.compose.swing.components

import java.awt.Component
import org.jetbrains.compose.swing.node.SwingNodeHolder

public class ComboBoxReleaseBlock(private val release: (Component) -> Unit, private val holder: SwingNodeHolder<*>) :
    Function0<Unit> {
  public fun releaseComponent() {
    release.invoke(holder.component)
  }

  public override fun invoke() {
    releaseComponent()
  }
}
