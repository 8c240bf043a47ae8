/*
 * Keeps a dialog's position, width and height as Compose snapshot state, so composition that reads
 * them updates when they change; rememberDialogState builds one instance and keeps it, so
 * arguments passed on later recompositions are ignored.
 */
@file:JvmName("WindowKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import java.awt.Dimension

/**
 * Creates and remembers a [DialogState].
 */
@Composable
public fun rememberDialogState(
    position: WindowPosition = WindowPosition.PlatformDefault,
    size: Dimension? = null,
): DialogState = remember { DialogState(position, size) }

/** The geometry of a [Dialog], like [WindowState] without the extended state. */
@Stable
public class DialogState(
    position: WindowPosition = WindowPosition.PlatformDefault,
    size: Dimension? = null,
) {
    public var position: WindowPosition by mutableStateOf(position)
    /**
     * A null size leaves both width and height null; otherwise the Dimension is split into two
     * ints, so 640x480 gives width 640 and height 480.
     */
    public var width: Int? by mutableStateOf(size?.width)
    public var height: Int? by mutableStateOf(size?.height)
}
