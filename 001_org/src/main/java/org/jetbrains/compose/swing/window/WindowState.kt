/*
 * Holds a window's position, size and extended state as snapshot state, so that writes from the
 * caller or from the window's own listeners reach whoever reads them. A null size keeps both width
 * and height null. A position is either the platform's choice or absolute screen coordinates.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.Dimension
import java.awt.Frame
import org.jetbrains.compose.swing.annotations.WindowExtendedState

/** Where a window is placed on screen. */
public sealed interface WindowPosition {
    /** The platform places the window. */
    public data object PlatformDefault : WindowPosition

    /** At [x], [y] in screen coordinates. */
    public data class Absolute(val x: Int, val y: Int) : WindowPosition
}

/**
 * The geometry of a [Window]: written by the caller to move or resize it, and by the window when
 * the user does. A null size sizes the window to its content.
 */
@Stable
public class WindowState(
    position: WindowPosition = WindowPosition.PlatformDefault,
    size: Dimension? = null,
    @WindowExtendedState extendedState: Int = Frame.NORMAL,
) {
    public var position: WindowPosition by mutableStateOf(position)
    public var width: Int? by mutableStateOf(size?.width)
    public var height: Int? by mutableStateOf(size?.height)
    public var extendedState: Int by mutableIntStateOf(extendedState)
}
