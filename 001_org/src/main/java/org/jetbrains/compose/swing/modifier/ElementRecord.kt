/*
 * Keeps one ComponentNode together with the NodeElement that created it, on top of NodeRecord's
 * lifecycle. The companion's mark checks the holder's component against the element, creates the
 * node and attaches it to the holder. Later calls to refresh recheck the target and reapply the
 * current element through update. When a SwingCompositionDiagnostics instance is supplied, attach,
 * detach and refresh run inside its declaring or restoring scopes. With null they run directly.
 */
package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.internal.StabilityInferred
import java.awt.Component
import org.jetbrains.compose.swing.core.SwingCompositionDiagnostics
import org.jetbrains.compose.swing.modifier.SwingModifier.ComponentNode
import org.jetbrains.compose.swing.modifier.SwingModifier.Element
import org.jetbrains.compose.swing.modifier.SwingModifier.NodeElement
import org.jetbrains.compose.swing.node.CompositionLocalConsumerModifierNode
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.observeReads

@StabilityInferred(parameters = 0)
public class ElementRecord<
    T : Component,
    N : ComponentNode<T>,
> @PublishedApi internal constructor(
    node: N,
    element: NodeElement<T, N>,
) : NodeRecord<N, NodeElement<T, N>>(node, element) {
    /** Runs the attach lifecycle, inside a declaring scope for this element when diagnostics are present. */
    override fun runAttachLifecycle(
        diagnostics: SwingCompositionDiagnostics?,
        record: () -> Unit,
        unrecord: () -> Unit,
    ) {
        if (diagnostics == null) {
            super.runAttachLifecycle(diagnostics, record, unrecord)
        } else {
            diagnostics.declaring(node.component, node, element) {
                super.runAttachLifecycle(diagnostics, record, unrecord)
            }
        }
    }

    /** Runs the node's detach lifecycle, inside a restoring scope when diagnostics are present. */
    override fun runDetachLifecycle(diagnostics: SwingCompositionDiagnostics?) {
        if (diagnostics == null) {
            node.runDetachLifecycle()
        } else {
            diagnostics.restoring(node.component, node) { node.runDetachLifecycle() }
        }
    }

    /**
     * The cast only checks that incoming is a NodeElement, since T and N are erased at runtime, so
     * whether the pair matches is left to the existing element's adopt.
     */
    override fun adopts(incoming: Element): Boolean =
        element.adopt(node, @Suppress("UNCHECKED_CAST") (incoming as NodeElement<T, N>))

    override fun refresh(target: Component, diagnostics: SwingCompositionDiagnostics?) {
        // Reads element once, so the target check and the update use the same value on both
        // branches, including inside the diagnostics scope.
        val current = element
        if (diagnostics == null) {
            checkedTarget(current, target)
            update(current)
        } else {
            diagnostics.declaring(target, node, current) {
                checkedTarget(current, target)
                update(current)
            }
        }
    }

    override fun update(element: NodeElement<T, N>) {
        // A node that consumes composition locals has its reads during the update observed with
        // OnLocalReadChanged; any other node is updated without read tracking.
        if (node is CompositionLocalConsumerModifierNode) {
            node.observeReads(OnLocalReadChanged) { element.update(node) }
        } else {
            element.update(node)
        }
    }

    public companion object {
        /** Creates, verifies, attaches, and records one released element's node. */
        public fun <T : Component, N : ComponentNode<T>> mark(
            element: NodeElement<T, N>,
            holder: SwingNodeHolder<*>,
        ): ElementRecord<T, N> {
            // The check runs before create, so a node is only created and attached once the check
            // has returned.
            checkedTarget(element, holder.component)
            val node = element.create()
            node.attach(holder)
            return ElementRecord(node, element)
        }
    }
}
