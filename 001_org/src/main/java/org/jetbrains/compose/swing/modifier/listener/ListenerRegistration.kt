/*
 * Pairs an add function and a remove function for one listener kind, so elements can attach and
 * detach listeners without knowing the component's own method names. Only code in this module can
 * call attach and detach.
 */
package org.jetbrains.compose.swing.modifier.listener

import java.awt.Component

/** How listeners of type [L] are added to and removed from a [T]; [slot] names the kind. */
public class ListenerRegistration<T : Component, L>(
    slot: String,
    private val add: (T, L) -> Unit,
    private val remove: (T, L) -> Unit,
) {
    public val name: String = slot

    internal fun attach(component: T, listener: L) = add(component, listener)

    internal fun detach(component: T, listener: L) = remove(component, listener)
}
