package org.jetbrains.compose.swing.modifier.listener

import java.awt.Component
import java.awt.event.KeyEvent
import java.awt.event.KeyListener
import java.util.EventObject
import javax.swing.JList
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener
import kotlin.reflect.KClass
import org.jetbrains.compose.swing.modifier.SwingModifier

public inline fun <reified T : Component, L : Any> SwingModifier.listener(
    instance: L,
    registration: ListenerRegistration<in T, L>
): SwingModifier = listener(T::class, instance, registration)

public inline fun <reified T : Component, C : Any, L> SwingModifier.listener(
    callback: C,
    registration: CallbackRegistration<in T, C, L>
): SwingModifier = listener(T::class, callback, registration)

public fun <T : Component, C : Any, L> SwingModifier.listener(
    targetType: KClass<T>,
    callback: C,
    registration: CallbackRegistration<in T, C, L>
): SwingModifier =
    then(
        LiveCallbackListenerElement(
            targetType = targetType.java,
            callback = callback,
            registration = registration
        )
    )

public fun <T : Component, L : Any> SwingModifier.listener(
    targetType: KClass<T>,
    instance: L,
    registration: ListenerRegistration<in T, L>
): SwingModifier =
    then(
        InstanceListenerElement(
            targetType = targetType.java,
            instance = instance,
            registration = registration
        )
    )

internal fun <T : Component, E : EventObject, L> SwingModifier.listener(
    targetType: KClass<T>,
    registration: CallbackRegistration<in T, (E) -> Unit, L>,
    onEvent: T.(E) -> Unit
): SwingModifier =
    listener(
        targetType = targetType,
        callback = ScopedCallback(targetType = targetType, onEvent = onEvent),
        registration = registration
    )

// Callback bundles compare by value, any other callback by identity.
internal fun sameCallback(first: Any, second: Any): Boolean =
    if (first is CallbackBundle) first == second else first === second

/**
 * Must agree with sameCallback: bundles hash by value so equal bundles built on each recomposition
 * land in the same bucket, while other callbacks hash by identity.
 */
internal fun callbackHash(callback: Any): Int =
    if (callback is CallbackBundle) callback.hashCode() else System.identityHashCode(callback)

public val KEY: ListenerRegistration<Component, KeyListener> = ListenerRegistration<Component, KeyListener>(
    slot = "keyListener",
    add = Component::addKeyListener,
    remove = Component::removeKeyListener
)

/**
 * One KeyListener serves every KeyCallbacks value; each event reads current(), so a new bundle
 * takes effect without removing and re-adding the listener.
 */
private val KEY_CALLBACKS = CallbackRegistration<Component, KeyCallbacks, KeyListener>(
    { current ->
        object : KeyListener {
            // keyTyped, keyPressed and keyReleased each forward to their own handler, so an
            // undeclared handler receives its events as UNDECLARED does.
            override fun keyTyped(event: KeyEvent) {
                current().onKeyTyped(event)
            }

            override fun keyPressed(event: KeyEvent) {
                current().onKeyPressed(event)
            }

            override fun keyReleased(event: KeyEvent) {
                current().onKeyReleased(event)
            }
        }
    },
    KEY
)

public fun SwingModifier.keyListener(listener: KeyListener): SwingModifier =
    listener(Component::class, listener, KEY)

/**
 * The same function handles all three key event kinds; callers tell them apart by
 * KeyEvent.getID().
 */
public fun SwingModifier.keyListener(onKeyEvent: (KeyEvent) -> Unit): SwingModifier =
    keyListener(
        onKeyTyped = onKeyEvent,
        onKeyPressed = onKeyEvent,
        onKeyReleased = onKeyEvent
    )

public fun SwingModifier.keyListener(
    onKeyTyped: (KeyEvent) -> Unit = UNDECLARED,
    onKeyPressed: (KeyEvent) -> Unit = UNDECLARED,
    onKeyReleased: (KeyEvent) -> Unit = UNDECLARED
): SwingModifier {
    // Fails when every handler is left at UNDECLARED, since such a listener would react to
    // nothing.
    requireAnyDeclared(
        "keyListener",
        declared(onKeyTyped) || declared(onKeyPressed) || declared(onKeyReleased)
    )
    // KeyCallbacks goes through the callback path rather than a fixed instance, so handlers passed
    // again as new lambdas replace the old ones in place.
    return listener(
        Component::class,
        KeyCallbacks(
            onKeyTyped = onKeyTyped,
            onKeyPressed = onKeyPressed,
            onKeyReleased = onKeyReleased
        ),
        KEY_CALLBACKS
    )
}

/**
 * Targets JList only, so the listener attaches where a component is a JList and the slot name
 * keeps it apart from the key listener.
 */
private val LIST_SELECTION = ListenerRegistration<JList<*>, ListSelectionListener>(
    slot = "listSelectionListener",
    add = JList<*>::addListSelectionListener,
    remove = JList<*>::removeListSelectionListener
)

/**
 * Reads the latest callback on each event, so a lambda passed anew on recomposition takes over
 * without re-registering.
 */
private val LIST_SELECTION_CALLBACKS = CallbackRegistration<JList<*>, (ListSelectionEvent) -> Unit, ListSelectionListener>(
    { current ->
        ListSelectionListener { event ->
            current().invoke(event)
        }
    },
    LIST_SELECTION
)

public fun SwingModifier.listSelectionListener(listener: ListSelectionListener): SwingModifier =
    listener(JList::class, listener, LIST_SELECTION)

/**
 * The handler runs with the list, typed as T, as receiver.
 */
public fun <T : JList<*>> SwingModifier.listSelectionListener(
    targetType: KClass<T>,
    onSelectionChange: T.(ListSelectionEvent) -> Unit
): SwingModifier =
    listener(
        targetType = targetType,
        registration = LIST_SELECTION_CALLBACKS,
        onEvent = onSelectionChange
    )

public fun SwingModifier.listSelectionListener(
    onSelectionChange: (ListSelectionEvent) -> Unit
): SwingModifier = listener(JList::class, onSelectionChange, LIST_SELECTION_CALLBACKS)

/**
 * Reified T lets callers write the list type as a type argument instead of a KClass.
 */
public inline fun <reified T : JList<*>> SwingModifier.listSelectionListener(
    noinline onSelectionChange: T.(ListSelectionEvent) -> Unit
): SwingModifier = listSelectionListener(T::class, onSelectionChange)
