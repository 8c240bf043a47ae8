/*
 * Bundles four ComponentEvent handlers, for resize, move, show and hide, as a CallbackBundle whose
 * equality and hash are built field by field from sameCallback and callbackHash.
 */
package org.jetbrains.compose.swing.modifier.listener

import java.awt.event.ComponentEvent

internal class ComponentCallbacks(
    val onComponentResized: (ComponentEvent) -> Unit,
    val onComponentMoved: (ComponentEvent) -> Unit,
    val onComponentShown: (ComponentEvent) -> Unit,
    val onComponentHidden: (ComponentEvent) -> Unit,
) : CallbackBundle {
    override fun equals(other: Any?): Boolean {
        // Any other bundle type is unequal, even with matching handlers.
        if (other !is ComponentCallbacks) return false
        if (!sameCallback(onComponentResized, other.onComponentResized)) return false
        if (!sameCallback(onComponentMoved, other.onComponentMoved)) return false
        if (!sameCallback(onComponentShown, other.onComponentShown)) return false
        if (!sameCallback(onComponentHidden, other.onComponentHidden)) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash folds the fields in equals order with multiplier 31, and it stays consistent
        // only while callbackHash agrees with sameCallback.
        var result = callbackHash(onComponentResized)
        result = 31 * result + callbackHash(onComponentMoved)
        result = 31 * result + callbackHash(onComponentShown)
        result = 31 * result + callbackHash(onComponentHidden)
        return result
    }
}
