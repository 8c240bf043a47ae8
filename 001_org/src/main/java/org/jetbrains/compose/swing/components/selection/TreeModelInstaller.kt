/*
 * Installs the given model through installModel only when it is not already the tree's model. The
 * check compares instances by identity, not by equality.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JTree
import javax.swing.tree.TreeModel

class TreeModelInstaller(
    private val model: TreeModel
) : Function2<JTree, TreeDeclarations, Unit> {
    override fun invoke(tree: JTree, declarations: TreeDeclarations) {
        if (model !== tree.model) {
            installModel(tree, declarations, model)
        }
    }
}
