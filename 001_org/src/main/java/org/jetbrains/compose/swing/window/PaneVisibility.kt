/*
 * Immutable pairing of an AWT component with a visibility flag.
 */
package org.jetbrains.compose.swing.window

import java.awt.Component

internal data class PaneVisibility(val component: Component, val visible: Boolean)
