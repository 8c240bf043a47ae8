/*
 * Renders JTree cells with Compose. Each call to getTreeCellRendererComponent copies the row's
 * flags into a MutableTreeNodeScope and takes the value out of the node's TreeNodeValue. It then
 * passes a TreeNodeCell composable to one CellHost, which returns the Component.
 * rememberComposingTreeCellRenderer attaches the renderer to the caller's composition context and
 * keeps the newest content lambda in State. It disposes the host when the renderer leaves
 * composition.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import java.awt.Component
import javax.swing.JTree
import javax.swing.UIManager
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellRenderer

@Composable
private fun <T> TreeNodeCell(
    valueState: State<T>,
    scope: TreeNodeScope,
    nodeContent: State<@Composable TreeNodeScope.(T) -> Unit>
) {
    // Both states are read inside composition, so a change to either the lambda or the value
    // recomposes the cell.
    nodeContent.value(scope, valueState.value)
}

/**
 * Returns a [ComposingTreeCellRenderer] that renders each tree node using Compose.
 * This remembers the result across compositions.
 */
@Composable
public fun <T> rememberComposingTreeCellRenderer(
    nodeContent: @Composable TreeNodeScope.(value: T) -> Unit
): ComposingTreeCellRenderer<T> {
    val parentContext = rememberCompositionContext()
    // A new lambda reaches the existing renderer through this state, because remember below is
    // keyed only on parentContext.
    val updatedNodeContent = rememberUpdatedState(nodeContent)
    val renderer = remember(parentContext) {
        ComposingTreeCellRenderer(parentContext, updatedNodeContent)
    }
    // The effect is keyed on renderer, so a renderer replaced after a context change is disposed
    // too.
    DisposableEffect(renderer) {
        onDispose { renderer.dispose() }
    }
    return renderer
}

/** A [TreeCellRenderer] that shows each node's value through [nodeContent], composed below [parent]. */
public class ComposingTreeCellRenderer<T> internal constructor(
    parent: CompositionContext,
    private val nodeContent: State<@Composable TreeNodeScope.(value: T) -> Unit>,
) : TreeCellRenderer {
    /**
     * A single host is created per renderer and is reused for every row.
     */
    private val host = CellHost(parent)

    override fun getTreeCellRendererComponent(
        tree: JTree,
        value: Any?,
        selected: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean,
    ): Component {
        val scope = MutableTreeNodeScope()
        scope.row = row
        scope.isSelected = selected
        scope.isExpanded = expanded
        scope.isLeaf = leaf
        scope.hasFocus = hasFocus
        @Suppress("UNCHECKED_CAST")
        val node = mutableStateOf(((value as DefaultMutableTreeNode).userObject as TreeNodeValue<T>).value)
        return host.show { TreeNodeCell(node, scope, nodeContent) }.apply {
            // Only selected cells are opaque, so the selection background is painted behind
            // selected rows only.
            isOpaque = selected
            background = UIManager.getColor("Tree.selectionBackground")
        }
    }

    internal fun dispose() = host.dispose()
}
