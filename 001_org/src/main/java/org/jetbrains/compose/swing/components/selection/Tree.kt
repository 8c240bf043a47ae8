/*
 * Builds a JTree whose nodes come from a caller's root and children function, keeping selection
 * and expansion both ways through TreeState as paths of child indices. TreeContent turns the
 * values into DefaultMutableTreeNodes, and the index helpers convert between those paths and
 * TreePaths. installModel and updateContent put a model in while both mirrors are writing, then
 * reapply the declared expansion and selection. User events go through listeners that read the
 * tree back into the state, and declare pushes state changes into the tree, collapsing and
 * expanding in an order that keeps parents open.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import javax.swing.JTree
import javax.swing.event.TreeExpansionListener
import javax.swing.event.TreeSelectionListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath
import javax.swing.tree.TreeSelectionModel
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.treeExpansionListener
import org.jetbrains.compose.swing.modifier.listener.treeSelectionListener
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.rememberMirrorState

/**
 * The selected and the expanded nodes of a [Tree], each as the path of child indices from the
 * root (the root is the empty path): what the user selects or expands is written here, and what
 * the caller writes here shows.
 */
@Stable
class TreeState(initialSelectedPaths: Set<List<Int>> = emptySet(), initialExpandedPaths: Set<List<Int>> = emptySet()) {
    var selectedPaths: Set<List<Int>> by mutableStateOf(initialSelectedPaths)
    var expandedPaths: Set<List<Int>> by mutableStateOf(initialExpandedPaths)

    /**
     * Bound while a tree shows this state; only that tree can unbind it.
     */
    private var tree: JTree? = null

    /** The number of rows the tree shows, zero while it is not shown. */
    val rowCount: Int get() = tree?.rowCount ?: 0

    internal fun bind(tree: JTree) {
        this.tree = tree
    }

    internal fun unbind(tree: JTree) {
        if (this.tree === tree) this.tree = null
    }
}

/** A tree the caller declares: its [root], the [children] of each node, and the [text] each shows. */
internal class TreeContent<T : Any>(
    val root: T,
    val children: (T) -> List<T>,
    val hasChildren: ((T) -> Boolean)?,
    val text: (T) -> String,
) {
    fun buildNode(value: T): DefaultMutableTreeNode =
        DefaultMutableTreeNode(TreeNodeValue(value, text(value)), hasChildren?.invoke(value) ?: true).apply {
            children(value).forEach { add(buildNode(it)) }
        }

    fun toModel(currentNodeEdit: State<NodeEdit?>): DeclaredTreeModel<T> =
        DeclaredTreeModel(this, derivedStateOf { { value: T, path: List<Int>, newValue: Any? -> currentNodeEdit.value?.edit(value, path, newValue) ?: Unit } })
}

/** What the caller does with a node the user edited: its value, its path and the new value. */
internal fun interface NodeEdit {
    fun edit(value: Any, path: List<Int>, newValue: Any?)
}

/** The selection and expansion the composition declares for a tree, applied when it gets a model. */
class TreeDeclarations internal constructor(
    internal val mirrors: TreeMirrors,
    internal val selectedPaths: Set<List<Int>>,
    internal val expandedPaths: Set<List<Int>>,
    internal val treeSelectionListener: TreeSelectionListener,
)

/** The value a tree node holds for the caller. */
@Suppress("UNCHECKED_CAST")
internal fun <T> valueAt(path: TreePath): T =
    ((path.lastPathComponent as DefaultMutableTreeNode).userObject as TreeNodeValue<T>).value

/** The child indices from the root of [model] to the end of [path]. */
internal fun pathToIndices(model: TreeModel, path: TreePath): List<Int> =
    (1 until path.pathCount).map { model.getIndexOfChild(path.getPathComponent(it - 1), path.getPathComponent(it)) }

/** The path of [model] that [indices] lead to, or null where a node has no such child. */
private fun indicesToPath(model: TreeModel, indices: List<Int>): TreePath? {
    // A model with no root gives null, and the empty list gives the root's own path.
    var path = TreePath(model.root ?: return null)
    for (index in indices) {
        val parent = path.lastPathComponent
        // An index outside a node's children ends the walk with null. For example, [0, 3] gives
        // null when the first child has three children.
        if (index !in 0 until model.getChildCount(parent)) return null
        path = path.pathByAddingChild(model.getChild(parent, index))
    }
    return path
}

/**
 * Each selected TreePath becomes its index path. With nothing selected, selectionPaths is null and
 * the result is empty.
 */
internal fun readSelection(tree: JTree, model: TreeModel): Set<List<Int>> =
    tree.selectionPaths.orEmpty().map { pathToIndices(model, it) }.toSet()

internal fun readExpansion(tree: JTree, model: TreeModel): Set<List<Int>> {
    val root = model.root ?: return emptySet()
    // With the root collapsed, getExpandedDescendants returns null, which gives the empty set.
    return tree.getExpandedDescendants(TreePath(root))?.toList().orEmpty().map { pathToIndices(model, it) }.toSet()
}

private fun applySelectedPaths(tree: JTree, paths: Set<List<Int>>) {
    // Paths that no longer lead to a node are dropped, and the rest replace the whole selection,
    // so an empty set clears it.
    tree.selectionPaths = paths.mapNotNull { indicesToPath(tree.model, it) }.toTypedArray()
}

/** Expands the nodes at [paths], parents first, and collapses the others that are expanded. */
private fun applyExpandedPaths(tree: JTree, paths: Set<List<Int>>) {
    (readExpansion(tree, tree.model) - paths).sortedByDescending { it.size }
        .forEach { path -> indicesToPath(tree.model, path)?.let(tree::collapsePath) }
    // The collapsing above runs longest path first, so a child closes before its parent. Expanding
    // runs shortest first, so each parent is open before its children: for example, [0] before [0,
    // 2].
    paths.sortedBy { it.size }.forEach { path -> indicesToPath(tree.model, path)?.let(tree::expandPath) }
}

/**
 * Runs [block], which may hide selected nodes (another selection mode, a hidden root), as the
 * composition's write, then selects the declared [selectedPaths] that can still be selected.
 */
internal fun settleNarrowing(
    tree: JTree,
    selectionMirror: MirrorState<Set<List<Int>>>,
    selectedPaths: Set<List<Int>>,
    treeSelectionListener: TreeSelectionListener,
    block: () -> Unit,
) = selectionMirror.write {
    block()
    applySelectedPaths(tree, selectedPaths)
}

/** Gives [tree] [model], with the declared nodes expanded and selected. */
internal fun installModel(tree: JTree, declarations: TreeDeclarations, model: TreeModel) {
    // Both mirrors are writing while the model is set and the paths reapplied, so the events these
    // raise count as the composition's. Expansion goes first because collapsing can move a
    // selection inside the collapsed node; selecting last keeps the declared selection.
    declarations.mirrors.expansion.write {
        declarations.mirrors.selection.write {
            tree.model = model
            applyExpandedPaths(tree, declarations.expandedPaths)
            applySelectedPaths(tree, declarations.selectedPaths)
        }
    }
}

/** Gives the nodes of [standing], which [tree] shows, the declared [content]. */
internal fun <T : Any> updateContent(tree: JTree, declarations: TreeDeclarations, standing: DeclaredTreeModel<T>, content: TreeContent<T>) {
    standing.content = content
    declarations.mirrors.expansion.write {
        declarations.mirrors.selection.write {
            // The whole node tree is rebuilt from the root, so expansion and selection are set
            // again from the declared paths rather than kept with the old nodes.
            standing.setRoot(content.buildNode(content.root))
            applyExpandedPaths(tree, declarations.expandedPaths)
            applySelectedPaths(tree, declarations.selectedPaths)
        }
    }
}

/**
 * A [JTree] of the nodes from [root] down through [children], each shown by [nodeContent] (or by
 * its [text], when null). Its selection and expansion go both ways through [state]. Given
 * [onNodeEdit], the user can edit a node's text, which is reported there with the node's value
 * and path; the caller changes its nodes to take it.
 */
@Composable
fun <T : Any> Tree(
    root: T,
    children: (T) -> List<T>,
    modifier: SwingModifier = SwingModifier,
    state: TreeState = rememberTreeState(),
    text: (T) -> String = { it.toString() },
    hasChildren: ((T) -> Boolean)? = null,
    selectionMode: Int = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION,
    rootVisible: Boolean = true,
    visibleRowCount: Int = 20,
    toggleClickCount: Int = 2,
    treeSelectionListener: TreeSelectionListener? = null,
    treeExpansionListener: TreeExpansionListener? = null,
    onNodeEdit: ((value: T, path: List<Int>, newValue: Any?) -> Unit)? = null,
    nodeContent: (@Composable TreeNodeScope.(T) -> Unit)? = null,
) {
    val selectionMirror = rememberMirrorState(state.selectedPaths)
    val expansionMirror = rememberMirrorState(state.expandedPaths)
    // Kept together so installModel and updateContent can write through both mirrors via
    // TreeDeclarations.
    val mirrors = remember(selectionMirror, expansionMirror) { TreeMirrors(selectionMirror, expansionMirror) }
    @Suppress("UNCHECKED_CAST")
    val currentNodeEdit = rememberUpdatedState(onNodeEdit?.let { edit -> NodeEdit { value, path, newValue -> edit(value as T, path, newValue) } })
    // A remembered one-slot holder for the tree's DeclaredTreeModel, handed to TreeContentUpdate
    // on each content change.
    val builtModel = remember { arrayOfNulls<DeclaredTreeModel<T>>(1) }
    val onSelection = rememberUpdatedState(treeSelectionListener)
    val onExpansion = rememberUpdatedState(treeExpansionListener)
    // Remembered per state, with the caller's listener read through onSelection at event time, so
    // a new caller listener needs no new Swing listener.
    val selectionListener = remember(state) {
        TreeSelectionListener { event ->
            state.selectedPaths = readSelection(event.source as JTree, (event.source as JTree).model)
            onSelection.value?.valueChanged(event)
        }
    }
    val expansionListener = remember(state) { StateExpansionListener(state, onExpansion) }
    val renderer = nodeContent?.let { rememberComposingTreeCellRenderer(it) }
    // Built on every composition, while the set below is keyed on root, children, hasChildren and
    // text.
    val content = TreeContent(root, children, hasChildren, text)
    // The update sets modes, listeners and the renderer first, then the content, and declares
    // selection and expansion last, so state changes reach a tree that already has its model.
    SwingNode(
        factory = DefaultTreeFactory,
        modifier = modifier.treeStateBinding(state)
            .treeSelectionListener(UserSelectionListener(selectionMirror, selectionListener))
            .treeExpansionListener(UserExpansionListener(expansionMirror, expansionListener)),
        update = {
            SelectionTreeUpdate(
                selectionMirror, expansionMirror, selectionMode, rootVisible, onNodeEdit != null,
                visibleRowCount, toggleClickCount, state.selectedPaths, selectionListener,
            )(this)
            set(renderer) { cellRenderer = it }
            val declarations = TreeDeclarationsFactory(mirrors, state.selectedPaths, state.expandedPaths, selectionListener)()
            set(listOf(root, children, hasChildren, text)) { TreeContentUpdate(builtModel, content, currentNodeEdit)(this, declarations) }
            declare(state.selectedPaths, selectionMirror, { readSelection(it, it.model) }, { tree, paths -> applySelectedPaths(tree, paths) })
            // Collapsing moves a selection inside to the collapsed node: that is the composition's write too.
            declare(state.expandedPaths, expansionMirror, { readExpansion(it, it.model) }, write = { tree: JTree, paths: Set<List<Int>> ->
                selectionMirror.write { applyExpandedPaths(tree, paths) }
            })
        },
    )
}

/** Writes the expansion the user makes to [state], then tells the caller's listener. */
private class StateExpansionListener(
    private val state: TreeState,
    private val listener: State<TreeExpansionListener?>,
) : TreeExpansionListener {
    /**
     * The state is written before the caller's listener runs, so that listener sees the new
     * expandedPaths.
     */
    override fun treeExpanded(event: javax.swing.event.TreeExpansionEvent) {
        record(event)
        listener.value?.treeExpanded(event)
    }

    override fun treeCollapsed(event: javax.swing.event.TreeExpansionEvent) {
        record(event)
        // A collapse reaches the caller's listener through TreeCollapsedNotice, and only when a
        // listener is set.
        TreeCollapsedNotice(event).let { notice -> listener.value?.let(notice) }
    }

    private fun record(event: javax.swing.event.TreeExpansionEvent) {
        val tree = event.source as JTree
        // The whole expanded set is read back from the tree after every event, rather than adding
        // or removing the one path.
        state.expandedPaths = readExpansion(tree, tree.model)
    }
}
