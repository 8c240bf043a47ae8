/*
 * Pairs functions that add and remove an ActionListener on some target.
 */
package org.jetbrains.compose.swing.modifier.listener

import java.awt.event.ActionListener

internal class ActionListenerRegistrar(
    val add: (ActionListener) -> Unit,
    val remove: (ActionListener) -> Unit,
)
