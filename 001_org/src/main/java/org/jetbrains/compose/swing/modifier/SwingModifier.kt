package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.Stable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.jetbrains.compose.swing.node.SwingCompositionOwner
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.requireOwner
import java.awt.Component

@Stable
interface SwingModifier {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R
    /**
     * Chaining with the empty companion returns this unchanged, so "m then SwingModifier" adds no
     * wrapper.
     */
    infix fun then(other: SwingModifier): SwingModifier = when (other) {
        Companion -> this
        else -> CombinedSwingModifier(this, other)
    }

    companion object : SwingModifier {
        /**
         * The empty modifier has no elements, so folding over it yields initial untouched.
         */
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        /**
         * The empty modifier on the left is dropped, so "SwingModifier then m" is just m.
         */
        override infix fun then(other: SwingModifier): SwingModifier = other
    }

    interface Element : SwingModifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)
    }

    interface InspectableElement {
        val name: String get() = javaClass.simpleName
        val declaredValues: Map<String, Any?> get() = emptyMap()
    }

    abstract class Node internal constructor() {
        /**
         * Called when a Node is attached to a [SwingCompositionOwner].
         */
        open fun onAttach() {}

        /**
         * Called when a Node is removed from a [SwingCompositionOwner].
         */
        open fun onDetach() {}

        /**
         * Called when the current "state" of the Node should be reset to a value considered default.
         */
        open fun onReset() {}

        /**
         * Whether this Node should be invalidated automatically. [ComponentNode]s return false.
         */
        open val shouldAutoInvalidate: Boolean get() = true

        /**
         * A [CoroutineScope] that is tied to the Node's lifecycle.
         * Created on first access as a child of the owner's coroutine context.
         */
        val coroutineScope: CoroutineScope
            get() = requireOwner().coroutineContext.let { ctx ->
                scope ?: CoroutineScope(ctx + Job(ctx[Job])).also { scope = it }
            }

        /**
         * Stays null until coroutineScope is first read, so a Node that never reads it creates no
         * Job, and detach() has nothing to cancel.
         */
        private var scope: CoroutineScope? = null

        /**
         * Visits the Nodes declared on the [SwingNodeHolder] this Node is attached to.
         * Does nothing while the Node is not attached.
         */
        fun visitDeclaredNodes(block: (Node) -> Unit) {
            holder?.visitDeclaredNodes(block)
        }

        internal var holder: SwingNodeHolder<*>? = null
            private set
        val isAttached: Boolean get() = holder != null
        internal fun requireOwner(): SwingCompositionOwner = holder?.owner ?: error("The modifier node is not attached")

        /**
         * Binds this Node to [holder], which must have an owner.
         */
        internal fun attach(holder: SwingNodeHolder<*>) {
            // Attaching twice without a detach() in between fails here, because one Node can bind
            // to only one holder at a time.
            check(!isAttached) { "A modifier node may not be attached to multiple components simultaneously" }
            // Runs before the holder is stored, so a holder without an owner throws and leaves
            // this Node unattached.
            holder.requireOwner()
            this.holder = holder
        }

        internal fun runAttachLifecycle() {
            check(isAttached) { "attach(holder) must run before runAttachLifecycle()" }
            onAttach()
        }

        internal fun runDetachLifecycle() {
            check(isAttached) { "The modifier node is detached multiple times" }
            onDetach()
        }

        internal fun reset() {
            check(isAttached) { "reset() called on a node that is not attached" }
            onReset()
        }

        /**
         * Drops pending work of this Node at the owner, cancels the [coroutineScope] and unbinds the holder.
         */
        internal fun detach() {
            check(isAttached) { "Cannot detach a node that is not attached" }
            // Pending after-validation work and snapshot observations are dropped before the scope
            // is cancelled and the holder cleared, while the owner is still reachable through
            // holder.
            holder?.owner?.apply {
                cancelAfterValidation(this@Node)
                snapshotObserver.clear(this@Node)
            }
            // Cancelling with ModifierNodeDetachedCancellationException lets coroutines tell a
            // detach apart from other cancellations; clearing scope means the next read after a
            // new attach builds a fresh child Job.
            scope?.cancel(ModifierNodeDetachedCancellationException())
            scope = null
            holder = null
        }
    }

    /**
     * equals and hashCode are abstract because adopt() by default reuses a node only when the new
     * element equals the old one.
     */
    abstract class NodeElement<out T : Component, N : ComponentNode<T>> : Element, InspectableElement {
        abstract fun create(): N
        abstract fun update(node: N)

        abstract val targetType: Class<@UnsafeVariance T>
        open val restores: RestorePolicy get() = RestorePolicy.EverythingWritten
        open val inheritable: Boolean get() = false
        open val additive: Boolean get() = false
        open val key: Any get() = javaClass
        override val name: String get() = javaClass.simpleName
        open val heldProperties: Set<String> get() = setOf(name)
        override val declaredValues: Map<String, Any?> get() = emptyMap()

        /**
         * Returning true keeps the existing node for next; returning false means the node cannot
         * be reused for that element.
         */
        internal open fun adopt(node: N, next: NodeElement<*, *>): Boolean = this == next

        abstract override fun equals(other: Any?): Boolean
        abstract override fun hashCode(): Int

        /**
         * Final, so every NodeElement counts as exactly one element in a fold.
         */
        final override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)
    }

    /**
     * A [Node] that works on the [java.awt.Component] of the holder it is attached to,
     * available as [component].
     */
    open class ComponentNode<out T : Component> internal constructor() : Node() {
        /**
         * ComponentNode turns automatic invalidation off for every subclass.
         */
        override val shouldAutoInvalidate: Boolean get() = false

        val component: T
            /**
             * The cast is unchecked; it holds only while the holder's component is really a T.
             */
            @Suppress("UNCHECKED_CAST")
            get() = (holder ?: error("Node is not attached")).component as T
    }

}
