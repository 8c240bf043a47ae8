/*
 * Binds a Swing window to a composition call and sizes and places it. While composed, the host
 * listens for the close button and for moves and resizes, and it hosts the content under the
 * parent composition context. On every composition it writes the title, resizability,
 * always-on-top flag, icon and minimum size, then applies geometry and pre-show state under
 * observation. applyGeometry and the listeners share one AppliedGeometry record, which is how user
 * changes are recorded once and not written back to the window.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Frame
import java.awt.Image
import java.awt.Window
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.RootPaneContainer
import org.jetbrains.compose.swing.core.KeepEnclosingApplicationAlive
import org.jetbrains.compose.swing.setContentAsInteropHost

/**
 * Owns [window] for as long as this call is composed: hosts [content] in its content pane, keeps
 * the application alive, writes the declared properties on each composition and the state's
 * geometry whenever it changes, reports the close button to [onCloseRequest] and user moves and
 * resizes to [recordPosition] and [recordSize], and closes the window when it leaves.
 */
@Composable
internal fun CompositionOwnedWindowHost(
    window: Window,
    onCloseRequest: () -> Unit,
    title: String?,
    resizable: Boolean,
    alwaysOnTop: Boolean,
    iconImage: Image?,
    minimumSize: Dimension?,
    ensureGeometry: () -> Unit,
    recordPosition: (WindowPosition) -> Unit,
    recordSize: (Int, Int) -> Unit,
    geometry: AppliedGeometry,
    onDisposed: () -> Unit,
    applyPreShowState: () -> Unit,
    closeOwnedWindow: () -> Unit,
    content: @Composable WindowScope.() -> Unit,
) {
    KeepEnclosingApplicationAlive()
    // The listeners live as long as the window, so they read the latest callbacks through these
    // states and not the ones captured when the effect started.
    val currentOnCloseRequest by rememberUpdatedState(onCloseRequest)
    val currentRecordPosition by rememberUpdatedState(recordPosition)
    val currentRecordSize by rememberUpdatedState(recordSize)
    val currentContent by rememberUpdatedState(content)
    // Taken here so that the window content composes as a child of this composition.
    val parentContext = rememberCompositionContext()
    val peerApply = remember { ObservedPeerApply() }
    DisposableEffect(window) {
        val rootPaneContainer = window as RootPaneContainer
        val scope = WindowScope(rootPaneContainer.rootPane)
        val windowState = mutableStateOf(window)
        val closing = object : WindowAdapter() {
            override fun windowClosing(e: WindowEvent) = currentOnCloseRequest()
        }
        val bounds = object : ComponentAdapter() {
            override fun componentMoved(e: ComponentEvent) {
                val location = window.location
                // A move to the placement that applyGeometry last recorded is the window's own, so
                // it is not reported back as a user move.
                if (location == geometry.placement) return
                geometry.placement = location
                // A user move is stored as an Absolute position in geometry first, so the next
                // applyGeometry sees no change and does not move the window again.
                WindowPosition.Absolute(location.x, location.y).let {
                    geometry.position = it
                    currentRecordPosition(it)
                }
            }

            override fun componentResized(e: ComponentEvent) {
                // A size equal to the last applied or recorded one is skipped, which filters out
                // the resize events that applyGeometry itself causes.
                if (window.width == geometry.width && window.height == geometry.height) return
                geometry.width = window.width
                geometry.height = window.height
                currentRecordSize(window.width, window.height)
            }
        }
        window.addWindowListener(closing)
        window.addComponentListener(bounds)
        // The content is composed in the content pane as a child of parentContext, with the window
        // locals provided around it.
        val hosted = rootPaneContainer.contentPane.setContentAsInteropHost(parentContext) {
            ProvideWindowLocals(windowState, window) { scope.currentContent() }
        }
        // The listeners are removed before the hosted composition is disposed and the window is
        // closed, so events raised by closing reach neither recordPosition, recordSize nor
        // onCloseRequest.
        onDispose {
            window.removeWindowListener(closing)
            window.removeComponentListener(bounds)
            hosted.dispose()
            closeOwnedWindow()
            onDisposed()
        }
    }
    SideEffect {
        // Frame and Dialog each have their own title and resizable properties, so both branches
        // are needed; other window types skip these two.
        when (window) {
            is Frame -> {
                window.title = title
                window.isResizable = resizable
            }
            is Dialog -> {
                window.title = title
                window.isResizable = resizable
            }
        }
        window.isAlwaysOnTop = alwaysOnTop
        // A null icon becomes an empty list, which clears the icons.
        window.iconImages = listOfNotNull(iconImage)
        window.minimumSize = minimumSize
        // The state's geometry and placement reach the window as soon as they change.
        peerApply.applyAndObserve {
            ensureGeometry()
            applyPreShowState()
        }
    }
}

/**
 * Moves and sizes [window] to what is declared, when that changed since [applied]: a null size
 * packs the window to its content.
 */
internal fun applyGeometry(window: Window, position: WindowPosition, width: Int?, height: Int?, applied: AppliedGeometry) {
    // A null sizeRequestInsets means geometry was never applied, so the first call always sizes
    // the window, even when both sizes are null.
    if (width != applied.width || height != applied.height || applied.sizeRequestInsets == null) {
        // Only a full size sets the size; if either dimension is null, the window is packed.
        if (width != null && height != null) window.setSize(width, height) else window.pack()
        applied.width = width
        applied.height = height
        // The insets are recorded with each size request; their absence is what forces the first
        // sizing.
        applied.sizeRequestInsets = window.insets
    }
    if (position != applied.position) {
        when (position) {
            is WindowPosition.Absolute -> window.setLocation(position.x, position.y)
            // PlatformDefault only takes effect before the window is shown; once it is showing,
            // the window stays where it is, but the position is still recorded.
            WindowPosition.PlatformDefault -> if (!window.isShowing) window.isLocationByPlatform = true
        }
        applied.position = position
        // The actual location is recorded so that the componentMoved event this move causes
        // matches it. Example: Absolute(100, 50) moves the window to 100,50, and the moved event
        // then finds the location equal to placement and returns.
        applied.placement = window.location
    }
}
