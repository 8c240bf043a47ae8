/*
 * Marks layout DSL scopes so nested lambdas cannot implicitly call outer receivers.
 */
package org.jetbrains.compose.swing.layout

@DslMarker
annotation class LayoutScopeMarker
