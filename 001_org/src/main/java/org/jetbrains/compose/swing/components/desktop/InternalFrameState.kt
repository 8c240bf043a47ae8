package org.jetbrains.compose.swing.components.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.awt.Rectangle
import javax.swing.JInternalFrame

/**
 * The initial values are read only on first composition; later arguments are ignored because
 * remember has no keys.
 */
@Composable
fun rememberInternalFrameState(
        bounds: Rectangle,
        iconified: Boolean = false,
        maximized: Boolean = false,
) = remember { InternalFrameState(bounds, iconified, maximized) }

/** The bounds of an [InternalFrame] and whether it is iconified or maximized, set by the caller and by the user. */
@Stable
class InternalFrameState(bounds: Rectangle, iconified: Boolean, maximized: Boolean) {
    var bounds: Rectangle by mutableStateOf(bounds)
    var iconified: Boolean by mutableStateOf(iconified)
    var maximized: Boolean by mutableStateOf(maximized)
}

/** Moves [frame] to [bounds] when they are not the ones last applied. */
internal fun applyBounds(frame: JInternalFrame, bounds: Rectangle, applied: AppliedFrameState) {
    if (applied.bounds == bounds) return
    applied.bounds = Rectangle(bounds)
    frame.bounds = bounds
}

/** Maximizes or restores [frame]; a refusal by the frame is written back to [state]. */
internal fun applyMaximized(frame: JInternalFrame, maximized: Boolean, applied: AppliedFrameState, state: InternalFrameState) {
    applied.windowStateApplied = true
    if (frame.isMaximum == maximized) return
    runCatching { frame.isMaximum = maximized }
    state.maximized = frame.isMaximum
}

/** Iconifies or restores [frame]; a refusal by the frame is written back to [state]. */
internal fun applyIconified(frame: JInternalFrame, iconified: Boolean, applied: AppliedFrameState, state: InternalFrameState) {
    applied.windowStateApplied = true
    if (frame.isIcon == iconified) return
    runCatching { frame.isIcon = iconified }
    state.iconified = frame.isIcon
}
