/*
 * Keeps a component's modifier nodes in step with its declared modifier. materializeModifier first
 * composes away any ComposedModifiers. diffModifier then splits the modifier into a
 * ModifierPartition and, inside a write on the holder's SwingModifierState, works in one of two
 * ways. When no nodes stand, it marks every node anew; otherwise it diffs keyed nodes by key and
 * chain nodes by position. It then declares the slot and parent data to the parent, and the
 * owner's update batch exposes the state and chain only while this runs. unwind and resetNodes
 * tear nodes down, last declared first.
 */
package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.Composer
import java.awt.Component
import org.jetbrains.compose.swing.core.SwingCompositionDiagnostics
import org.jetbrains.compose.swing.layout.ParentLayoutNode
import org.jetbrains.compose.swing.node.DeclaredSlot
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.requireOwner

/** Refreshes a node whose update read a composition local that changed since. */
internal val OnLocalReadChanged: (SwingModifier.ComponentNode<*>) -> Unit =
    { node -> node.holder?.modifierState?.refreshLocalConsumer(node) }

/** Fails when [target] is not of the type [element] is declared for. */
internal fun checkedTarget(element: SwingModifier.NodeElement<*, *>, target: Component) {
    // Property elements ask their descriptor whether it handles the component's class; every other
    // element needs the component to be an instance of targetType.
    val accepted = if (element is PropertyElement<*, *>) element.descriptor.handles(target.javaClass)
    else element.targetType.isInstance(target)
    check(accepted) {
        "Modifier element ${element.name} requires a ${element.targetType.name} target, " +
            "but the component is a ${target.javaClass.name}"
    }
}

/** Composes the [ComposedModifier]s of [modifier] in place; the result holds none. */
internal fun Composer.materializeModifier(modifier: SwingModifier): SwingModifier {
    // With no ComposedModifier anywhere, the modifier is returned unchanged and no group is
    // started.
    if (modifier.foldIn(true) { all, element -> all && element !is ComposedModifier }) return modifier
    // The fixed-key replace group wraps the composed factories' calls so their slots stay
    // together.
    startReplaceGroup(0x5e1a7d2c)
    val result = modifier.foldIn<SwingModifier>(SwingModifier) { acc, element ->
        acc then if (element is ComposedModifier) {
            // A composable lambda compiles to a function taking the composer and the change flags.
            @Suppress("UNCHECKED_CAST")
            val factory = element.factory as SwingModifier.(Composer, Int) -> SwingModifier
            // The factory runs with this composer and change flags 0. Its result is materialized
            // again because it may itself hold composed modifiers.
            materializeModifier(SwingModifier.factory(this, 0))
        } else {
            element
        }
    }
    endReplaceGroup()
    return result
}

/**
 * Brings the holder's nodes in line with [modifier]: keyed nodes by key, chain nodes by position;
 * a node kept for an unequal element takes it over when it adopts it, else it is replaced. A
 * change of the [KeyElement]s replaces every node. [handsOver] tells the component's
 * [DeclaredNodesListener] about the nodes even when the chain kept them.
 */
internal fun SwingNodeHolder<out Component>.diffModifier(modifier: SwingModifier, handsOver: Boolean) {
    // The state is created on the first diff and kept on the holder.
    val state = modifierState ?: SwingModifierState().also { modifierState = it }
    // An identical modifier needs no work, unless its nodes must be handed over again.
    if (state.applied == modifier && !handsOver) return
    val owner = requireOwner()
    val diagnostics = owner.diagnostics
    val batch = owner.updateBatch
    val partition = ModifierPartition(modifier)
    // held is what state.applied falls back to if diffing throws.
    val held = state.startWrite()
    // Both batch fields are set only for the length of the diff; finally clears them.
    batch.diffingState = state
    batch.diffingDeclaration = partition.chain
    var applied: SwingModifier = held
    val chainChanged: Boolean
    try {
        // A changed set of KeyElements tears everything down first, so the branch below then marks
        // all nodes afresh.
        if (state.declaredKeys != null && state.declaredKeys != partition.keys) unwind(state, diagnostics)
        state.declaredKeys = partition.keys
        // When nothing stands, as on the first attach or after unwind, every node is marked in one
        // pass.
        chainChanged = if (state.records.isEmpty() && state.chain.isEmpty()) {
            markAll(state, partition, diagnostics)
        } else {
            diffKeyed(state, partition, diagnostics)
            diffChain(state, partition, diagnostics)
        }
        // Runs even when the chain was kept, so parent data follows value changes in kept nodes.
        declareToParent(state, partition)
        applied = modifier
    } finally {
        // If diffing fails, the previous modifier stays applied, so the next call with the new
        // modifier diffs again instead of returning early.
        state.applied = applied
        batch.diffingState = null
        batch.diffingDeclaration = null
    }
    // Runs after the finally block, so it is skipped when diffing throws.
    notifyDeclaredNodes(chainChanged || handsOver, state.handedNodes)
}

private fun SwingNodeHolder<*>.markAll(
    state: SwingModifierState,
    partition: ModifierPartition,
    diagnostics: SwingCompositionDiagnostics?,
): Boolean {
    // Component lifecycles run before layout lifecycles, and orderChain then puts the chain in
    // declaration order.
    val marked = MarkedChain.mark(this, state, partition)
    try {
        marked.runComponentLifecycles(state, partition, diagnostics)
        val layoutMarked = marked.runLayoutLifecycles(state, diagnostics)
        state.orderChain(partition.chain)
        // Reports a change when any chain node or any layout node was marked.
        return state.chain.isNotEmpty() || layoutMarked
    } finally {
        // detachOrphaned runs even when a lifecycle throws.
        marked.detachOrphaned(state)
    }
}

private fun SwingNodeHolder<*>.diffKeyed(
    state: SwingModifierState,
    partition: ModifierPartition,
    diagnostics: SwingCompositionDiagnostics?,
) {
    val leaving = ArrayList<Any>()
    // Leaving keys are collected first, so records is not changed while it is walked; they are
    // then detached in unwind order.
    state.forEachStandingKeyInUnwindOrder { if (it !in partition.keyed) leaving += it }
    for (key in leaving) state.records.remove(key)?.detach(diagnostics)
    // Computed before declaredKeyOrder is replaced below.
    val moved = state.firstMovedKey(partition)
    for ((key, element) in partition.keyed) {
        val record = state.records[key]
        when {
            record == null -> attachKeyed(state, key, element, diagnostics)
            // An equal element keeps its node untouched.
            record.element == element -> Unit
            // An adopted element keeps the same node, which is refreshed with the new element.
            record.adopt(element) -> record.refresh(component, diagnostics)
            else -> {
                state.records.remove(key)
                record.detach(diagnostics)
                attachKeyed(state, key, element, diagnostics)
            }
        }
    }
    state.declaredKeyOrder.clear()
    state.declaredKeyOrder.addAll(partition.keyed.keys)
    // Declarations written after a moved one are written again, so the later ones still win.
    val movedRecord = moved?.let { state.records[it] }
    // rewritePropertySlotsFrom starts at the slot whose record the predicate matches.
    if (movedRecord != null) state.rewritePropertySlotsFrom(component, diagnostics) { it === movedRecord }
}

private fun SwingNodeHolder<*>.attachKeyed(
    state: SwingModifierState,
    key: Any,
    element: SwingModifier.NodeElement<*, *>,
    diagnostics: SwingCompositionDiagnostics?,
) {
    val record = NodeRecord.mark(element, this)
    // The two callbacks put the record into records and take it out again; runAttachLifecycle
    // decides when each one runs.
    record.runAttachLifecycle(diagnostics, { state.records[key] = record as ElementRecord<*, *> }, { state.records.remove(key) })
}

/** Returns whether the chain's nodes were replaced. */
private fun SwingNodeHolder<*>.diffChain(
    state: SwingModifierState,
    partition: ModifierPartition,
    diagnostics: SwingCompositionDiagnostics?,
): Boolean {
    val chain = state.chain
    val incoming = partition.chain
    // Compared position by position: if the size matches and every slot is equal or adopted, all
    // nodes are kept. Example: going from [a, b] to [a, b'], where b adopts b', refreshes b only.
    if (chain.size == incoming.size) {
        val adopted = BooleanArray(chain.size)
        // all stops at the first slot that is neither equal nor adopted; in that case nothing is
        // refreshed, even though some adopted flags may already be set.
        val kept = incoming.indices.all { i ->
            chain[i].element == incoming[i] || chain[i].adopt(incoming[i]).also { adopted[i] = it }
        }
        if (kept) {
            for (i in chain.indices) if (adopted[i]) chain[i].refresh(component, diagnostics)
            return false
        }
    }
    // Any mismatch replaces the whole chain: nodes detach last first, then the new ones attach in
    // declared order.
    for (i in chain.indices.reversed()) chain[i].detach(diagnostics)
    chain.clear()
    for (element in incoming) NodeRecord.mark(element, this).runAttachLifecycle(diagnostics, chain)
    return true
}

private fun SwingNodeHolder<*>.declareToParent(state: SwingModifierState, partition: ModifierPartition) {
    val slot = partition.slot
    // A new DeclaredSlot is made only when the region name or the attachment's identity changes,
    // so an unchanged slot keeps its instance.
    if (slot?.regionName != declaredSlot?.name || slot?.attachment !== declaredSlot?.attachment) {
        declaredSlot = slot?.let { DeclaredSlot(it.parentProtocol, it.attachment, it.regionName) }
    }
    // Parent-data elements fold left to right, each getting the previous result; weight followed
    // by align ends up in a single LinearConstraint.
    val parentData = partition.parentData.fold(null as Any?) { data, element -> element.modifyParentData(data) }
    val layoutNodes = state.chain.mapNotNull { it.node as? ParentLayoutNode }
    // The parent sees the parent-data elements and the chain's layout nodes together.
    declaration.declare(parentData, partition.parentData + layoutNodes)
}

/** Detaches every node, last declared first, and empties [state]. */
private fun SwingNodeHolder<*>.unwind(state: SwingModifierState, diagnostics: SwingCompositionDiagnostics?) {
    // Keyed and component nodes go first, then the chain from its end.
    state.unwindComponentNodes(diagnostics)
    for (i in state.chain.indices.reversed()) state.chain[i].detach(diagnostics)
    state.clear()
    state.declaredKeys = null
}

/**
 * With [reset], every node is told to reset while it stays attached (the holder is deactivated);
 * without, every node is detached and the holder forgets its modifier.
 */
internal fun SwingNodeHolder<*>.resetNodes(reset: Boolean) {
    val state = modifierState ?: return
    if (reset) {
        // Reset leaves nodes attached and the state intact, so a later diff can keep them.
        state.records.values.forEach { it.node.reset() }
        state.chain.forEach { it.node.reset() }
        return
    }
    unwind(state, owner?.diagnostics)
    // applied becomes the empty modifier, so a later diffModifier with an empty modifier returns
    // early, and any other modifier gets the full diff.
    state.applied = SwingModifier
    declaredSlot = null
}
