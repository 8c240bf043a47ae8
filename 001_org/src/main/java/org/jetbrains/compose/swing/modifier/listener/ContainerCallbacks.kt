/*
 * Bundles the added and removed ContainerEvent handlers as a CallbackBundle, compared with
 * sameCallback per field and hashed from callbackHash with multiplier 31 in the same order.
 */
package org.jetbrains.compose.swing.modifier.listener

import java.awt.event.ContainerEvent

internal class ContainerCallbacks(
    val onComponentAdded: (ContainerEvent) -> Unit,
    val onComponentRemoved: (ContainerEvent) -> Unit,
) : CallbackBundle {
    override fun equals(other: Any?): Boolean {
        // Only another ContainerCallbacks can match, and both handlers must pass sameCallback.
        if (other !is ContainerCallbacks) return false
        if (!sameCallback(onComponentAdded, other.onComponentAdded)) return false
        if (!sameCallback(onComponentRemoved, other.onComponentRemoved)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = callbackHash(onComponentAdded)
        result = 31 * result + callbackHash(onComponentRemoved)
        return result
    }
}
