/*
 * Pairs an adapter, which builds a listener L from a function yielding the callback C, with a
 * ListenerRegistration that does the actual attach, detach and naming. Equality needs the very
 * same adapter object plus equal registrations.
 */
package org.jetbrains.compose.swing.modifier.listener

import androidx.compose.runtime.internal.StabilityInferred
import java.awt.Component

// How to wrap the user's callback as an `L`, and how to attach/detach the wrapped `L`
// to the underlying component.
@StabilityInferred(parameters = 0)
class CallbackRegistration<T : Component, C, L> internal constructor(
    internal val adapter: (() -> C) -> L,
    private val registration: ListenerRegistration<T, L>,
) {
    internal val name: String get() = registration.name
    internal fun attach(component: T, listener: L) {
        registration.attach(component, listener)
    }
    internal fun detach(component: T, listener: L) {
        registration.detach(component, listener)
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is CallbackRegistration<*, *, *> -> false
        // Two lambdas with identical bodies still differ here, since only reference identity
        // counts.
        adapter !== other.adapter -> false
        registration != other.registration -> false
        else -> true
    }

    override fun hashCode(): Int {
        // identityHashCode matches the !== test above.
        var result = System.identityHashCode(adapter)
        result = 31 * result + registration.hashCode()
        return result
    }
}
