/*
 * Mutable holder for a window-state flag and nullable bounds, both starting unset.
 */
package org.jetbrains.compose.swing.components.desktop

import java.awt.Rectangle

internal class AppliedFrameState {
    var windowStateApplied: Boolean = false

    var bounds: Rectangle? = null
}
