/*
 * Adds focus handlers to a SwingModifier for Component targets. A plain FocusListener is
 * registered through FOCUS, while lambdas are wrapped through FOCUS_CALLBACKS, which pairs the
 * listener factory with the same add and remove methods.
 */
package org.jetbrains.compose.swing.modifier.listener

import java.awt.Component
import java.awt.event.FocusEvent
import java.awt.event.FocusListener
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Reads current() on every event instead of keeping the callbacks it started with, so each event
 * goes to whichever FocusCallbacks the supplier returns at that moment.
 */
private fun focusCallbacksListener(current: () -> FocusCallbacks): FocusListener =
    object : FocusListener {
        override fun focusGained(event: FocusEvent) {
            current().onFocusGained(event)
        }

        override fun focusLost(event: FocusEvent) {
            current().onFocusLost(event)
        }
    }

private val FOCUS =
    ListenerRegistration(
        "focusListener",
        Component::addFocusListener,
        Component::removeFocusListener,
    )

private val FOCUS_CALLBACKS =
    CallbackRegistration(
        ::focusCallbacksListener,
        FOCUS,
    )

/**
 * Passes the one function as both handlers, so it runs when focus is gained and when it is lost.
 */
public fun SwingModifier.focusListener(onFocusChange: (FocusEvent) -> Unit): SwingModifier =
    focusListener(
        onFocusGained = onFocusChange,
        onFocusLost = onFocusChange,
    )

public fun SwingModifier.focusListener(
    onFocusGained: (FocusEvent) -> Unit = UNDECLARED,
    onFocusLost: (FocusEvent) -> Unit = UNDECLARED,
): SwingModifier {
    // At least one of the callbacks has to be given explicitly.
    requireAnyDeclared("focusListener", onFocusGained.declared() || onFocusLost.declared())
    val callback = FocusCallbacks(onFocusGained, onFocusLost)
    return listener(Component::class, callback, FOCUS_CALLBACKS)
}

/**
 * Registers the caller's listener as is, through FOCUS rather than the callback wrapper.
 */
public fun SwingModifier.focusListener(listener: FocusListener): SwingModifier =
    listener(Component::class, listener, FOCUS)
