/*
 * Declares an empty internal marker interface with no members to implement.
 */
package org.jetbrains.compose.swing.node

internal interface CompositionLocalConsumerModifierNode
