/*
 * Supplies a new JTree whose DefaultTreeModel starts with a null root.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTree
import javax.swing.tree.DefaultTreeModel

object DefaultTreeFactory : Function0<JTree> {
    override fun invoke(): JTree = JTree(DefaultTreeModel(null))
}
