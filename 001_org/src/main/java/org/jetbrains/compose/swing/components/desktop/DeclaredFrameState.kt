/*
 * Read-only contract for declared frame bounds, iconified and maximized flags, plus an optional
 * source.
 */
package org.jetbrains.compose.swing.components.desktop

import java.awt.Rectangle

internal interface DeclaredFrameState {
    val bounds: Rectangle
    val iconified: Boolean
    val maximized: Boolean
    val source: InternalFrameState?
}
