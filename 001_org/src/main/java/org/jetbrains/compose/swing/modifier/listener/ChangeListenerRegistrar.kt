/*
 * Pairs functions that add and remove a ChangeListener on some target.
 */
package org.jetbrains.compose.swing.modifier.listener

import javax.swing.event.ChangeListener

internal class ChangeListenerRegistrar(
    val add: (ChangeListener) -> Unit,
    val remove: (ChangeListener) -> Unit,
)
