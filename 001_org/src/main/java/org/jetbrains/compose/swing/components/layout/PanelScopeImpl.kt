/*
 * Provides the single stateless PanelScope instance used as the receiver for panel content.
 */
package org.jetbrains.compose.swing.components.layout

object PanelScopeImpl : PanelScope
