/*
 * Builds a top-level frame from a WindowState and binds it to the composition through
 * CompositionOwnedWindowHost. The frame is remembered per undecorated flag, and a geometry record
 * per frame. The state's position and size reach the frame through applyGeometry, while user
 * moves, resizes and extended-state changes are written back into the state. Visibility and
 * extended state are applied after geometry on each composition, and the frame is hidden and
 * disposed when the call leaves.
 */
@file:JvmName("WindowKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import java.awt.Dimension
import java.awt.Frame
import java.awt.Image
import java.awt.event.WindowStateListener
import javax.swing.JFrame
import org.jetbrains.compose.swing.annotations.SwingComposable
import org.jetbrains.compose.swing.annotations.WindowExtendedState

/**
 * A window of the application, shown while [visible], with [content] in its content pane. The
 * close button calls [onCloseRequest]; the window closes when this call leaves the composition.
 */
@Composable
public fun Window(
    onCloseRequest: () -> Unit,
    state: WindowState = rememberWindowState(),
    title: String = "",
    visible: Boolean = true,
    resizable: Boolean = true,
    alwaysOnTop: Boolean = false,
    iconImage: Image? = null,
    minimumSize: Dimension? = null,
    undecorated: Boolean = false,
    content: @Composable @SwingComposable WindowScope.() -> Unit
) {
    // A change of undecorated builds a new JFrame, and the host's effect, keyed on the window,
    // restarts for it.
    val frame = remember(undecorated) {
        JFrame().apply {
            isUndecorated = undecorated
            // Closing goes through onCloseRequest.
            defaultCloseOperation = JFrame.DO_NOTHING_ON_CLOSE
        }
    }
    // A new frame gets a fresh record, so the first applyGeometry sizes it.
    val geometry = remember(frame) { AppliedGeometry() }
    DisposableEffect(frame, state) {
        // Every extended-state change of the frame, whether by the user or by applyPreShowState,
        // is copied into the state.
        val extendedState = WindowStateListener { state.extendedState = it.newState }
        frame.addWindowStateListener(extendedState)
        onDispose { frame.removeWindowStateListener(extendedState) }
    }
    // applyPreShowState compares before writing, so an unchanged extended state or visibility
    // causes no write to the frame.
    CompositionOwnedWindowHost(
        window = frame,
        onCloseRequest = onCloseRequest,
        title = title,
        resizable = resizable,
        alwaysOnTop = alwaysOnTop,
        iconImage = iconImage,
        minimumSize = minimumSize,
        ensureGeometry = { applyGeometry(frame, state.position, state.width, state.height, geometry) },
        recordPosition = { state.position = it },
        recordSize = { width, height ->
            state.width = width
            state.height = height
        },
        geometry = geometry,
        onDisposed = {},
        applyPreShowState = {
            if (frame.extendedState != state.extendedState) frame.extendedState = state.extendedState
            if (frame.isVisible != visible) frame.isVisible = visible
        },
        closeOwnedWindow = {
            frame.isVisible = false
            frame.dispose()
        },
        content = content,
    )
}

/**
 * Creates and remembers a [WindowState]; extendedState takes Frame state constants such as
 * Frame.NORMAL.
 */
@Composable
public fun rememberWindowState(
    position: WindowPosition = WindowPosition.PlatformDefault,
    size: Dimension? = null,
    @WindowExtendedState
    extendedState: Int = Frame.NORMAL,
): WindowState = remember { WindowState(position, size, extendedState) }
