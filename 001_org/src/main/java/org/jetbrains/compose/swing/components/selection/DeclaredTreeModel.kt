/*
 * Wraps a TreeContent as a DefaultTreeModel and sends in-tree edits to onNodeEdit with the node's
 * value, its index path and the new value.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.State
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeNode
import javax.swing.tree.TreePath

/**
 * A [DefaultTreeModel] adapted for the declared [TreeContent] model.
 */
internal class DeclaredTreeModel<T : Any>(
    declared: TreeContent<T>,
    private val onNodeEdit: State<(T, List<Int>, Any?) -> Unit>
) : DefaultTreeModel(declared.buildNode(declared.root) as TreeNode, declared.hasChildren != null) {
    var content: TreeContent<T> = declared

    /**
     * Contents are compatible only if both agree on whether hasChildren is null, because the
     * constructor fixed asksAllowsChildren from it.
     */
    fun accepts(next: TreeContent<T>): Boolean =
        content.hasChildren == null == (next.hasChildren == null)

    override fun valueForPathChanged(path: TreePath, newValue: Any?) {
        onNodeEdit.value(valueAt(path), pathToIndices(this, path), newValue)
    }
}
