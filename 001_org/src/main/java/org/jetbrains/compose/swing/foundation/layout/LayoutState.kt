/*
 * The phases of a layout pass, recorded for the owner and for each child.
 */
package org.jetbrains.compose.swing.foundation.layout

internal enum class LayoutState {
    Idle,
    Measuring,
    LayingOut,
}
