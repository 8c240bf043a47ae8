package org.jetbrains.compose.swing.components.selection

import javax.swing.JTree
import org.jetbrains.compose.swing.node.SwingNodeHolder

object ReleaseBlockSetter : Function2<SwingNodeHolder<out JTree>, ((JTree) -> Unit)?, Unit> {
    override fun invoke(holder: SwingNodeHolder<out JTree>, release: ((JTree) -> Unit)?) =
        holder.setReleaseBlock(release?.let { { it(holder.component) } })
}
