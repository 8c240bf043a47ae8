package org.jetbrains.compose.swing.modifier

import org.jetbrains.compose.swing.layout.ParentLayoutNodeElement
import org.jetbrains.compose.swing.node.SwingComponentNode
import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Optional interface for a Swing component that wants a callback with the
 * modifier-declared nodes of its [SwingComponentNode] whenever the node's
 * modifier chain changes.
 */
public fun interface DeclaredNodesListener {
    public fun onDeclaredNodesChanged(componentNode: SwingComponentNode, nodes: List<SwingModifier.Node>)
}

/**
 * Visits each [SwingModifier.Node] this [SwingNodeHolder] contributes through
 * modifiers. A no-op when the holder has no modifier state.
 *
 * While the owner's update batch is diffing this holder's state, only the
 * attached nodes matching the elements currently being declared are visited;
 * otherwise every node of the chain is visited in order.
 */
internal fun SwingNodeHolder<*>.visitDeclaredNodes(block: (SwingModifier.Node) -> Unit) {
    // A holder with no modifier state contributes no nodes and the block is never called.
    val state = modifierState ?: return
    val chain = state.chain
    val batch = owner?.updateBatch
    // The filtered walk applies only when the batch is diffing this exact state object, compared
    // by identity. Any other state visits the whole chain.
    val declaring = if (batch != null && batch.diffingState === state) batch.diffingDeclaration else null
    if (declaring == null) {
        for (index in 0 until chain.size) {
            block(chain[index].node)
        }
        return
    }
    // Layout and component records are paired with the declared elements in
    // order, each kind advancing its own cursor through the chain.
    var layoutIndex = -1
    // Both cursors start at -1, so the first increment lands on index 0.
    var componentIndex = -1
    for (declaredIndex in 0 until declaring.size) {
        val element = declaring[declaredIndex]
        val layout = element is ParentLayoutNodeElement<*>
        var index = if (layout) layoutIndex else componentIndex
        // Skips records of the other kind. With a chain of [layout, component, layout] and
        // declared elements [component, layout], the visited indexes are 1 then 0.
        do {
            index++
        } while (index < chain.size && (chain[index] is LayoutNodeRecord) != layout)
        if (layout) {
            layoutIndex = index
        } else {
            componentIndex = index
        }
        // The cursor can run past the end when fewer records of that kind exist than declared
        // elements. getOrNull then yields null and the element is skipped.
        val node = chain.getOrNull(index)?.node
        // Nodes not yet attached during the diff are left out.
        if (node != null && node.isAttached) {
            block(node)
        }
    }
}

/**
 * Notifies the host component's [DeclaredNodesListener] with the current
 * chain's nodes.
 *
 * Nothing fires if [chainChanged] is false, or if the chain is empty and
 * [handedNodes] is false.
 */
internal fun SwingNodeHolder<*>.notifyDeclaredNodes(chainChanged: Boolean, handedNodes: Boolean) {
    val state = modifierState ?: return
    // A state whose chain is null never notifies, even when chainChanged is true.
    val nodes = state.chain ?: return
    if (!chainChanged) return
    // An empty chain still notifies when nodes were handed out before, so the listener can drop
    // them.
    if (nodes.isEmpty() && !handedNodes) return
    (component as? DeclaredNodesListener)?.onDeclaredNodesChanged(this as SwingComponentNode, nodes.map { it.node })
}
