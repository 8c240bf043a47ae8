/*
 * Returns a holder's owner, throwing IllegalStateException naming its component when none is
 * attached.
 */
@file:JvmName("SwingCompositionOwnerKt")

package org.jetbrains.compose.swing.node

internal fun SwingNodeHolder<*>.requireOwner(): SwingCompositionOwner =
    checkNotNull(owner) {
        "The node holding $component has not been attached to a composition"
    }
