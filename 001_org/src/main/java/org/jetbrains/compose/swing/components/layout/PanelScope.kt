package org.jetbrains.compose.swing.components.layout

import org.jetbrains.compose.swing.layout.LayoutScopeMarker

/**
 * Receiver scope for Panels.
 *
 * Panels themselves are simple layout containers.
 */
@LayoutScopeMarker
interface PanelScope
