/*
 * Defines the node elements that keep listeners on a component, and the callback bundles they
 * compare. InstanceListenerElement holds a listener object supplied by the caller and swaps it
 * only when a different instance is declared. LiveCallbackListenerElement builds one listener
 * through the registration's adapter and passes later callbacks through a field, so the
 * component's listener list stays the same across updates. Element equality goes through identity
 * or through sameCallback and callbackHash, and this decides when two declarations count as the
 * same.
 */
package org.jetbrains.compose.swing.modifier.listener

import java.awt.Component
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.util.EventObject
import kotlin.reflect.KClass
import org.jetbrains.compose.swing.modifier.SwingModifier

/** Adds a given listener [instance] while declared; another instance replaces it. */
internal class InstanceListenerElement<T : Component, L : Any>(
    override val targetType: Class<T>,
    val instance: L,
    val registration: ListenerRegistration<in T, L>,
) : SwingModifier.NodeElement<T, InstanceListenerElement.Node<T, L>>() {
    override val additive: Boolean get() = true
    override val name: String get() = registration.name
    override val declaredValues: Map<String, Any?> get() = mapOf("listener" to instance)

    override fun create(): Node<T, L> = Node(registration)

    /**
     * The listener is attached here through listen and not in onAttach. listen detaches the
     * previous instance before attaching the new one.
     */
    override fun update(node: Node<T, L>) = node.listen(instance)

    /**
     * Adoption depends only on registration identity, so one node serves any listener instance
     * declared for that registration.
     */
    override fun adopt(node: Node<T, L>, next: SwingModifier.NodeElement<*, *>): Boolean =
        next is InstanceListenerElement<*, *> && next.registration === registration

    /**
     * Both registration and listener are compared by identity, so two listener objects that look
     * alike still count as different declarations.
     */
    override fun equals(other: Any?): Boolean =
        other is InstanceListenerElement<*, *> && other.registration === registration && other.instance === instance

    /**
     * Hashes the instance with identityHashCode to match the identity test in equals.
     */
    override fun hashCode(): Int = 31 * registration.hashCode() + System.identityHashCode(instance)

    class Node<T : Component, L : Any>(private val registration: ListenerRegistration<in T, L>) : SwingModifier.ComponentNode<T>() {
        private var attached: L? = null

        fun listen(instance: L) {
            // An unchanged instance returns at once, so redeclaring it never detaches and
            // reattaches it.
            if (instance === attached) return
            // Detaching before attaching keeps at most one of this node's listeners on the
            // component.
            attached?.let { registration.detach(component, it) }
            attached = instance
            registration.attach(component, instance)
        }

        override fun onDetach() {
            attached?.let { registration.detach(component, it) }
            attached = null
        }
    }
}

/**
 * Adds one listener, made by the registration's adapter, while declared; each event reads the
 * latest [callback], so a new callback needs no new listener.
 */
internal class LiveCallbackListenerElement<T : Component, C : Any, L>(
    override val targetType: Class<T>,
    val callback: C,
    val registration: CallbackRegistration<in T, C, L>,
) : SwingModifier.NodeElement<T, LiveCallbackListenerElement.Node<T, C, L>>() {
    override val additive: Boolean get() = true
    override val name: String get() = registration.name
    override val declaredValues: Map<String, Any?> get() = mapOf("callback" to callback)

    override fun create(): Node<T, C, L> = Node(registration)

    override fun update(node: Node<T, C, L>) {
        node.callback = callback
    }

    override fun adopt(node: Node<T, C, L>, next: SwingModifier.NodeElement<*, *>): Boolean =
        next is LiveCallbackListenerElement<*, *, *> && next.registration == registration

    override fun equals(other: Any?): Boolean =
        other is LiveCallbackListenerElement<*, *, *> && other.registration == registration &&
            sameCallback(callback, other.callback)

    override fun hashCode(): Int = 31 * registration.hashCode() + callbackHash(callback)

    class Node<T : Component, C : Any, L>(private val registration: CallbackRegistration<in T, C, L>) : SwingModifier.ComponentNode<T>() {
        lateinit var callback: C
        // Built once per node. The adapter receives a function that reads the callback field when
        // called, not the callback itself. A read before the first update throws
        // UninitializedPropertyAccessException, because the field is lateinit.
        private val listener: L = registration.adapter { callback }

        // The same listener object is added and removed, so detach removes exactly what attach
        // added.
        override fun onAttach() = registration.attach(component, listener)

        override fun onDetach() = registration.detach(component, listener)
    }
}

/** An event callback that also gets the event's source as the [targetType] it was declared for. */
internal class ScopedCallback<T : Component, E : EventObject>(
    private val targetType: KClass<T>,
    private val onEvent: (T, E) -> Unit,
) : (E) -> Unit, CallbackBundle {
    /**
     * Class.cast throws ClassCastException when the event's source is not a targetType.
     */
    override fun invoke(event: E) = onEvent(targetType.java.cast(event.source), event)

    override fun equals(other: Any?): Boolean =
        other is ScopedCallback<*, *> && other.targetType == targetType && other.onEvent === onEvent

    /**
     * Hashes only onEvent; this agrees with equals because equal callbacks share the same onEvent
     * object.
     */
    override fun hashCode(): Int = System.identityHashCode(onEvent)
}

internal class KeyCallbacks(
    val onKeyTyped: (KeyEvent) -> Unit,
    val onKeyPressed: (KeyEvent) -> Unit,
    val onKeyReleased: (KeyEvent) -> Unit,
) : CallbackBundle {
    override fun equals(other: Any?): Boolean = other is KeyCallbacks &&
        sameCallback(onKeyTyped, other.onKeyTyped) && sameCallback(onKeyPressed, other.onKeyPressed) &&
        sameCallback(onKeyReleased, other.onKeyReleased)

    /**
     * Combines the three hashes in field order: with hashes 1, 2 and 3 the result is 31 × (31 × 1
     * + 2) + 3 = 1026.
     */
    override fun hashCode(): Int =
        31 * (31 * callbackHash(onKeyTyped) + callbackHash(onKeyPressed)) + callbackHash(onKeyReleased)
}

internal class FocusCallbacks(
    val onFocusGained: (FocusEvent) -> Unit,
    val onFocusLost: (FocusEvent) -> Unit,
) : CallbackBundle {
    override fun equals(other: Any?): Boolean = other is FocusCallbacks &&
        sameCallback(onFocusGained, other.onFocusGained) && sameCallback(onFocusLost, other.onFocusLost)

    override fun hashCode(): Int = 31 * callbackHash(onFocusGained) + callbackHash(onFocusLost)
}

/** The default of a callback the caller leaves out: it ignores its event. */
internal val UNDECLARED: (Any?) -> Unit = {}

/**
 * Function1<Nothing, Unit> is a supertype of every one-argument function returning Unit, so this
 * works on any callback type. A callback counts as declared unless it is the UNDECLARED object
 * itself.
 */
internal fun Function1<Nothing, Unit>.declared(): Boolean = this !== UNDECLARED

/**
 * Throws IllegalArgumentException naming the modifier when none of its callbacks was given.
 */
internal fun requireAnyDeclared(name: String, anyDeclared: Boolean) =
    require(anyDeclared) { "$name needs at least one callback" }

/** Marks a listener that listens to a component's model [M] rather than to the component. */
public interface ModelSwapAware<M>
