/*
 * Checks whether nodes belong to a composition owner and supplies a shared revalidation action.
 */
package org.jetbrains.compose.swing.node

import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Modifier nodes must be attached and holders must not be deactivated; any other value never
 * matches.
 */
internal fun Any.isOwnedBy(owner: SwingCompositionOwner): Boolean = when (this) {
    is SwingModifier.Node -> isAttached && holder?.owner === owner
    is SwingNodeHolder<*> -> this.owner === owner && !deactivated
    else -> false
}

internal val RevalidateComponent: (SwingNodeHolder<*>) -> Unit = { holder -> holder.component.revalidate() }


val sharedAfterValidationCoordinator = AfterValidationCoordinator()
