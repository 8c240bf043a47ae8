package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.State

import javax.swing.JTree

/**
 * Updates the installed model in place when it accepts the content, otherwise builds and installs a new one.
 */
internal class TreeContentUpdate<T : Any>(
    private val builtModel: Array<DeclaredTreeModel<T>?>,
    private val content: TreeContent<T>,
    private val currentNodeEdit: State<NodeEdit?>,
) : (JTree, TreeDeclarations) -> Unit {
    override fun invoke(tree: JTree, declarations: TreeDeclarations) {
        // The stored model is reused only while it is still the one installed on the tree and
        // accepts the new content; otherwise a fresh model replaces it.
        val standing = builtModel[0]?.takeIf { it === tree.model && it.accepts(content) }
        if (standing != null) {
            updateContent(tree, declarations, standing, content)
        } else {
            val built = content.toModel(currentNodeEdit)
            // The single slot is overwritten so the next update compares against this model.
            builtModel[0] = built
            installModel(tree, declarations, built)
        }
    }
}
