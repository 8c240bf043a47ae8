package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.internal.StabilityInferred
import java.awt.Component
import org.jetbrains.compose.swing.core.SwingCompositionDiagnostics
import org.jetbrains.compose.swing.layout.ParentLayoutNodeElement
import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Lifecycle record for one backing modifier node.
 */
@StabilityInferred(parameters = 0)
abstract class NodeRecord<N : SwingModifier.Node, E : SwingModifier.Element>(val node: N, element: E) {
    var element: E = element
        protected set

    /** Records the node before attach, and unwinds on failure. */
    open fun runAttachLifecycle(
        diagnostics: SwingCompositionDiagnostics?,
        record: () -> Unit,
        unrecord: () -> Unit,
    ) {
        // Recording happens before attach so lifecycle code can already see this record; on
        // failure it is removed again before the error is rethrown.
        record()
        try {
            node.runAttachLifecycle()
        } catch (failure: Throwable) {
            unrecord()
            // Unwinding removes the record first, then runs the full detach so a half-attached
            // node is not left marked attached.
            detach(diagnostics)
            throw failure
        }
        // Element values are applied only after a successful attach; a failed attach never reaches
        // update.
        update(element)
    }

    /** Chain-list convenience of the lambda form: records the node at the list tail. */
    fun runAttachLifecycle(diagnostics: SwingCompositionDiagnostics?, chain: ArrayList<NodeRecord<*, *>>) =
        runAttachLifecycle(diagnostics, { chain.add(this) }, { chain.removeAt(chain.lastIndex) })

    open fun runDetachLifecycle(diagnostics: SwingCompositionDiagnostics?) = node.runDetachLifecycle()
    open fun markDetached() = node.detach()

    /**
     * Runs the detach lifecycle before marking the node detached.
     */
    open fun detach(diagnostics: SwingCompositionDiagnostics?) {
        // Detach callbacks run while the node still counts as attached; marking it detached comes
        // last.
        runDetachLifecycle(diagnostics)
        markDetached()
    }

    /**
     * Whether a structural change can rebind this node while keeping its
     * attached identity.
     *
     * Rebinding requires the incoming element class to be identical to the
     * current record's class.
     */
    fun canRebind(element: SwingModifier.Element): Boolean =
        element::class == this.element::class

    /**
     * Rebinds the node and applies the incoming element value.
     *
     * Must be called only after [canRebind].
     */
    fun rebindAndWrite(
        element: SwingModifier.Element,
        target: Component,
        diagnostics: SwingCompositionDiagnostics?,
    ) {
        // The cast fails with ClassCastException unless canRebind held, so callers must check it
        // first.
        this.element = this.element.javaClass.cast(element)
        refresh(target, diagnostics)
    }

    /**
     * Takes over [incoming] as this record's element when it can be rebound
     * and [adopts] accepts it.
     */
    fun adopt(incoming: SwingModifier.Element): Boolean {
        // Class equality is checked first so the cast below cannot fail.
        if (!canRebind(incoming) || !adopts(incoming)) return false
        element = element.javaClass.cast(incoming)
        return true
    }

    /**
     * Whether [incoming] may be taken over by this record.
     */
    protected abstract fun adopts(incoming: SwingModifier.Element): Boolean

    /**
     * Refreshes attached node state after its element changed.
     */
    open fun refresh(target: Component, diagnostics: SwingCompositionDiagnostics?) = update(element)

    protected abstract fun update(element: E)

    companion object {
        fun mark(element: SwingModifier.Element, holder: SwingNodeHolder<*>): NodeRecord<*, *> {
            // Any element that is not a NodeElement must be a ParentLayoutNodeElement, or the cast
            // throws.
            return if (element is SwingModifier.NodeElement<*, *>) ElementRecord.mark(element, holder)
            else LayoutNodeRecord.mark(element as ParentLayoutNodeElement<*>, holder)
        }
    }
}
