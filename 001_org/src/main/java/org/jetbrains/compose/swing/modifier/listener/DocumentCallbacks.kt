/*
 * Bundles insert, remove and change DocumentEvent handlers as a CallbackBundle; equals checks each
 * pair with sameCallback in declaration order and hashCode folds callbackHash of each in that
 * order with multiplier 31.
 */
package org.jetbrains.compose.swing.modifier.listener

import javax.swing.event.DocumentEvent

internal class DocumentCallbacks(
    val onInsert: (DocumentEvent) -> Unit,
    val onRemove: (DocumentEvent) -> Unit,
    val onChange: (DocumentEvent) -> Unit,
) : CallbackBundle {
    override fun equals(other: Any?): Boolean {
        // A bundle of another type never matches.
        if (other !is DocumentCallbacks) return false
        if (!sameCallback(onInsert, other.onInsert)) return false
        if (!sameCallback(onRemove, other.onRemove)) return false
        if (!sameCallback(onChange, other.onChange)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = callbackHash(onInsert)
        result = 31 * result + callbackHash(onRemove)
        result = 31 * result + callbackHash(onChange)
        return result
    }
}
