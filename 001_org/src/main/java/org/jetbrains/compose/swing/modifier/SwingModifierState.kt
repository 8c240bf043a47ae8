/*
 * Keeps the bookkeeping for a component's modifier chain: keyed element records in records, an
 * ordered chain of element and layout records, and the modifier last applied. A write pass begins
 * with startWrite, which parks applied on an UnfinishedPass marker, and ends when the caller
 * restores the value it returned. Unwinding visits keyed records in reverse, then chain element
 * records from last to first, then layout records. Every detach lifecycle runs before any node is
 * marked detached. Refreshes walk in the opposite order, declared keys first, and rewrite the
 * target component from a chosen slot onward.
 */
package org.jetbrains.compose.swing.modifier

import java.awt.Component
import org.jetbrains.compose.swing.annotations.InternalSwingUiApi
import org.jetbrains.compose.swing.core.SwingCompositionDiagnostics
import org.jetbrains.compose.swing.layout.ParentLayoutNodeElement
import org.jetbrains.compose.swing.node.CompositionLocalConsumerModifierNode

@InternalSwingUiApi
class SwingModifierState {

    /**
     * Iteration follows insertion order, which can differ from declaredKeyOrder. Keys missing from
     * declaredKeyOrder are unwound first and refreshed last.
     */
    internal val records: LinkedHashMap<Any, ElementRecord<*, *>> = LinkedHashMap<Any, ElementRecord<*, *>>()

    internal val chain: ArrayList<NodeRecord<*, *>> = ArrayList(0)

    /**
     * Holds an UnfinishedPass marker while a write is in progress. Both declared and handedNodes
     * read through it.
     */
    internal var applied: SwingModifier = SwingModifier

    private var propertyCaptures: PropertyCaptures? = null

    internal var declaredKeys: List<Any>? = null

    /**
     * Reads as the empty SwingModifier mid-pass, so callers never see the marker as a real
     * modifier.
     */
    internal val declared: SwingModifier
        get() = if (applied is UnfinishedPass) SwingModifier else applied

    internal val handedNodes: Boolean
        get() = (applied as? UnfinishedPass)?.handedNodes ?: chain.isNotEmpty()

    /**
     * Returns the value to restore when the pass ends. A nested call leaves the existing marker in
     * place and returns that marker, so only the outermost caller restores the real modifier.
     */
    internal fun startWrite(): SwingModifier {
        val held = applied
        if (held !is UnfinishedPass) {
            applied = if (chain.isEmpty()) UnfinishedPass.noneHanded
                      else UnfinishedPass.handed
        }
        return held
    }

    internal fun captures(): PropertyCaptures =
        propertyCaptures ?: PropertyCaptures().also { propertyCaptures = it }

    /**
     * Visits the keys of [records] in unwind order: keys missing from
     * [declaredKeyOrder] come first, last to first, then the declared keys
     * still present in [records], last declared first.
     */
    internal inline fun forEachStandingKeyInUnwindOrder(action: (Any) -> Unit) {
        // Example: records [a,b,c,d] and declaredKeyOrder [c,a,x] give standingDeclared 2. So d
        // and b are visited first, x is skipped, and a then c follow.
        var standingDeclared = 0
        for (key in declaredKeyOrder)
            if (key in records) standingDeclared++
        if (standingDeclared < records.size) {
            val pinlessKeys = ArrayList<Any>(records.size - standingDeclared)
            for (key in records.keys)
                if (key !in declaredKeyOrder) pinlessKeys.add(key)
            for (slot in pinlessKeys.indices.reversed()) action(pinlessKeys[slot])
        }
        for (slot in declaredKeyOrder.indices.reversed()) {
            val key = declaredKeyOrder[slot]
            if (key in records) action(key)
        }
    }

    /**
     * Pairs each incoming key that already has a record with the next declared key still standing;
     * incoming keys without a record are skipped. Example: declared [a,b,c] and incoming [a,c,b]
     * return c. Once declared keys run out, getOrNull yields null, so any further standing key
     * counts as moved.
     */
    internal fun firstMovedKey(incoming: ModifierPartition): Any? {
        var stoodIndex = 0
        for (key in incoming.keyed.keys) {
            if (key !in records) continue
            while (stoodIndex < declaredKeyOrder.size && declaredKeyOrder[stoodIndex] !in records)
                stoodIndex++
            val stoodKey = declaredKeyOrder.getOrNull(stoodIndex)
            stoodIndex++
            if (key != stoodKey) return key
        }
        return null
    }

    internal val declaredKeyOrder = ArrayList<Any>()

    internal fun standingInUnwindOrder(): List<NodeRecord<*, *>> {
        val unwinding = ArrayList<NodeRecord<*, *>>(records.size + chain.size)
        forEachStandingKeyInUnwindOrder { key -> unwinding.add(records.getValue(key)) }
        // Chain element records unwind last to first. Layout records then follow in forward order,
        // after every element record.
        for (i in chain.indices.reversed()) if (chain[i] is ElementRecord<*, *>) unwinding.add(chain[i])
        for (node in chain) if (node is LayoutNodeRecord) unwinding.add(node)
        return unwinding
    }

    /**
     * Runs the detach lifecycle of every component-node slot in unwind order,
     * then marks them detached and drops them. Returns whether any slot was
     * removed from [chain].
     */
    internal fun unwindComponentNodes(diagnostics: SwingCompositionDiagnostics?): Boolean {
        val components = records.size + chain.count { it is ElementRecord<*, *> }
        // With nothing to detach, chain is left untouched, layout records included, but the
        // declared order is still reset.
        if (components == 0) {
            declaredKeyOrder.clear()
            return false
        }
        val unwinding = standingInUnwindOrder().filter { it is ElementRecord<*, *> }
        // All detach lifecycles run before any node is marked detached.
        for (node in unwinding) node.runDetachLifecycle(diagnostics)
        for (node in unwinding) node.markDetached()
        records.clear()
        declaredKeyOrder.clear()
        // Layout records stay. The result is false when only keyed records existed, since chain
        // itself did not change.
        return chain.removeAll { it is ElementRecord<*, *> }
    }

    /**
     * Reorders [chain] in one stable pass so that its layout and non-layout
     * slots follow the kinds of [elements]; the count of each kind must
     * already match.
     */
    internal fun orderChain(elements: List<SwingModifier.Element>): Boolean {
        var moved = false
        for (i in elements.indices) {
            val wantsLayout = elements[i] is ParentLayoutNodeElement<*>
            var j = i
            // Scans forward for the next slot of the wanted kind. If the counts differ, j runs
            // past the end of chain and get throws IndexOutOfBoundsException.
            while ((chain[j] is LayoutNodeRecord) != wantsLayout) j++
            if (j != i) {
                // Example: chain [L,E1,E2] with kinds [E,E,L] moves E1 to 0, then E2 to 1, giving
                // [E1,E2,L]. Order within each kind is kept.
                chain.add(i, chain.removeAt(j))
                moved = true
            }
        }
        return moved
    }

    /**
     * Drops every record without running detach lifecycles, unlike unwindComponentNodes. applied
     * and captures are kept.
     */
    internal fun clear() {
        records.clear()
        chain.clear()
        declaredKeyOrder.clear()
    }

    internal inline fun forEachLocalConsumer(action: (NodeRecord<*, *>) -> Unit) {
        // Keyed records come in insertion order, not declared order, and chain records follow.
        for (record in records.values)
            if (record.node is CompositionLocalConsumerModifierNode) action(record)
        for (record in chain)
            if (record.node is CompositionLocalConsumerModifierNode) action(record)
    }

    internal fun refreshLocalConsumer(node: SwingModifier.ComponentNode<*>) {
        val owner = node.holder
        val diagnostics = owner?.owner?.diagnostics
        // Marks a pass in progress so handedNodes stays fixed during the refresh. The held value
        // is restored before notifying.
        val held = startWrite()
        var handsOver = false
        // For a keyed node, this refreshes its slot and every keyed slot after it.
        val handled =
            rewritePropertySlotsFrom(
                target = node.component,
                diagnostics = diagnostics,
                afterUpdate = { record ->
                    val updated = record.node as SwingModifier.ComponentNode<*>
                    // Any refreshed auto-invalidating node hands the holder over
                    if (updated.shouldAutoInvalidate) handsOver = true
                },
                from = { record -> record.node === node },
            )
        // The node is not keyed, so only its own chain slot is refreshed, not the slots after it.
        if (!handled) {
            val rewritten = chain.firstOrNull { it.node === node }
            rewritten?.refresh(node.component, diagnostics)
            if (rewritten?.node?.shouldAutoInvalidate == true) handsOver = true
        }
        applied = held
        // handedNodes is read after restoring, so it reflects the real chain rather than the
        // marker.
        if (owner != null && handsOver) owner.notifyDeclaredNodes(chainChanged = true, handedNodes = handedNodes)
    }

    /**
     * Refreshes [target] from the element slots, declared keys first, starting
     * at the first slot that satisfies [from]; [afterUpdate] runs after each
     * refreshed slot. Returns `false` if no slot satisfies [from].
     */
    internal fun rewritePropertySlotsFrom(
        target: Component,
        diagnostics: SwingCompositionDiagnostics?,
        afterUpdate: (ElementRecord<*, *>) -> Unit = {},
        from: (ElementRecord<*, *>) -> Boolean,
    ): Boolean {
        // Once the first match sets writing, it stays true, so every later slot is refreshed too.
        var writing = false
        val rewrite = { record: ElementRecord<*, *> ->
            if (writing || from(record)) {
                writing = true
                record.refresh(target, diagnostics)
                afterUpdate(record)
            }
        }
        for (key in declaredKeyOrder) records[key]?.let(rewrite)
        // Undeclared keys come after, in insertion order, which is exactly the reverse of the
        // unwind order.
        for ((key, record) in records) if (key !in declaredKeyOrder) rewrite(record)
        return writing
    }
}
