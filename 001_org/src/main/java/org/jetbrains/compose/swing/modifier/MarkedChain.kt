/*
 * Prepares a holder's modifier update in steps that share one SwingModifierState. mark checks
 * every keyed and chain element against the holder's component, then builds records, and detaches
 * any nodes it created if a step throws. The two lifecycle methods then attach those records
 * through state.chain and state.records. detachOrphaned detaches nodes that neither of those
 * collections still references.
 */
package org.jetbrains.compose.swing.modifier

import org.jetbrains.compose.swing.core.SwingCompositionDiagnostics
import org.jetbrains.compose.swing.layout.ParentLayoutNodeElement
import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * The current state of a modifier chain of a SwingNodeHolder
 */
internal class MarkedChain(
    private val keyed: List<ElementRecord<*, *>>,
    private val components: List<ElementRecord<*, *>>,
    private val layoutNodes: List<LayoutNodeRecord>,
) {
    companion object {
        /**
         * Every element is checked before any record is marked, so a checkedTarget failure throws
         * before any node exists that would need cleanup.
         */
        fun mark(holder: SwingNodeHolder<*>, state: SwingModifierState, partition: ModifierPartition): MarkedChain {
            for (element in partition.keyed.values) {
                checkedTarget(element, holder.component)
            }

            // Every chain entry that is not a NodeElement counts as a layout element: a chain of
            // five with three node elements gives layoutNodeElements = 2.
            var nodeElements = 0
            for (element in partition.chain) {
                if (element is SwingModifier.NodeElement<*, *>) {
                    checkedTarget(element, holder.component)
                    nodeElements++
                }
            }
            val layoutNodeElements = partition.chain.size - nodeElements
            // Layout records are built only when the holder's current chain is empty and layout
            // elements exist; otherwise layoutNodes stays empty and runLayoutLifecycles returns
            // false.
            val layoutNodesWillChange = layoutNodeElements != 0 && state.chain.isEmpty()

            val keyed = ArrayList<ElementRecord<*, *>>(partition.keyed.size)
            val components = ArrayList<ElementRecord<*, *>>(nodeElements)
            val layoutNodes = ArrayList<LayoutNodeRecord>(if (layoutNodesWillChange) layoutNodeElements else 0)
            try {
                for (element in partition.keyed.values) {
                    keyed += ElementRecord.mark(element, holder)
                }

                if (nodeElements != 0) {
                    for (element in partition.chain) {
                        if (element is SwingModifier.NodeElement<*, *>) {
                            components += ElementRecord.mark(element, holder)
                        }
                    }
                }

                if (layoutNodesWillChange) {
                    for (element in partition.chain) {
                        if (element is ParentLayoutNodeElement<*>) {
                            layoutNodes += LayoutNodeRecord.mark(element, holder)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Detaches the node of each record marked so far, in keyed, component and layout
                // order, then rethrows the original error.
                for (element in keyed) {
                    element.node.detach()
                }

                for (element in components) {
                    element.node.detach()
                }

                for (element in layoutNodes) {
                    element.node.detach()
                }

                throw e
            }
            // Grows state.chain before the lifecycle runs, which are handed that list.
            state.chain.ensureCapacity(state.chain.size + components.size + layoutNodes.size)

            return MarkedChain(
                keyed = keyed,
                components = components,
                layoutNodes = layoutNodes,
            )
        }
    }

    fun runLayoutLifecycles(state: SwingModifierState, diagnostics: SwingCompositionDiagnostics?): Boolean {
        for (layoutNode in layoutNodes) {
            layoutNode.runAttachLifecycle(diagnostics, state.chain)
        }

        return layoutNodes.isNotEmpty()
    }

    fun runComponentLifecycles(
        state: SwingModifierState,
        partition: ModifierPartition,
        diagnostics: SwingCompositionDiagnostics?
    ): Boolean {
        var needsPropertyChangedCalled = false
        var index = 0
        // Keyed records are read by position in step with partition.keyed.keys, so they match only
        // if the keys iterate in the same order as the values used in mark.
        for (key in partition.keyed.keys) {
            val record = keyed[index++]
            // The record and unrecord callbacks put this record into state.records under its key
            // or remove it.
            record.runAttachLifecycle(diagnostics, record = { state.records[key] = record }, unrecord = {
                state.records.remove(key)
            })
            if (record.node.shouldAutoInvalidate) {
                needsPropertyChangedCalled = true
            }
        }

        // After every keyed record has attached, declaredKeyOrder is replaced with this
        // partition's key order.
        state.declaredKeyOrder.clear()
        state.declaredKeyOrder.addAll(partition.keyed.keys)

        for (record in components) {
            record.runAttachLifecycle(diagnostics, state.chain)
            if (record.node.shouldAutoInvalidate) {
                needsPropertyChangedCalled = true
            }
        }

        return needsPropertyChangedCalled || components.isNotEmpty()
    }

    fun detachOrphaned(state: SwingModifierState) {
        for (key in keyed) {
            detachIfOrphaned(key, state)
        }

        for (element in components) {
            detachIfOrphaned(element, state)
        }

        for (element in layoutNodes) {
            detachIfOrphaned(element, state)
        }
    }

    /**
     * Detaches an attached node only when no entry in state.chain or state.records is this exact
     * record, compared by identity.
     */
    private fun detachIfOrphaned(record: NodeRecord<*, *>, state: SwingModifierState) {
        if (!record.node.isAttached) return

        if (state.chain.none { it === record }) {
            if (state.records.values.none { it === record }) {
                record.node.detach()
            }
        }
    }
}
