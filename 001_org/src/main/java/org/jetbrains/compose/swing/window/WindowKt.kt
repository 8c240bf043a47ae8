/*
 * Entry points for a Swing-backed Compose window API. Each function and property here only
 * forwards its arguments, in the same order, to a matching function in a WindowKt__ object such as
 * WindowKt__WindowKt or WindowKt__DialogKt. Default values are set in this layer. Arguments are
 * passed by position, so a changed parameter list must be changed on both sides together.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Frame
import java.awt.Image
import java.awt.Window
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.jetbrains.compose.swing.annotations.SwingComposable
import org.jetbrains.compose.swing.annotations.WindowExtendedState

/**
 * exitProcessOnExit defaults to true and is forwarded unchanged, so what happens on exit is
 * decided by the callee.
 */
public fun application(
    exitProcessOnExit: Boolean = true,
    content: @Composable ApplicationScope.() -> Unit,
) {
    WindowKt__ApplicationKt.application(exitProcessOnExit, content)
}

public fun CoroutineScope.launchApplication(
    content: @Composable ApplicationScope.() -> Unit,
): Job {
    // The receiver scope becomes the first argument, and the callee's Job is returned as is.
    return WindowKt__ApplicationKt.launchApplication(
        this,
        content
    )
}

public suspend fun awaitApplication(
    content: @Composable ApplicationScope.() -> Unit,
) {
    WindowKt__ApplicationKt.awaitApplication(content)
}

/**
 * Each read calls the getter again. LocalWindow is typed as a plain CompositionLocal, while
 * LocalProvidableWindow is a ProvidableCompositionLocal that can be given values.
 */
public val LocalWindow: CompositionLocal<Window?>
    get() = WindowKt__CompositionLocalsKt.getLocalWindow()

public val LocalProvidableWindow: ProvidableCompositionLocal<Window?>
    get() = WindowKt__CompositionLocalsKt.getLocalProvidableWindow()

/**
 * Internal counterpart of ProvideWindowLocals with identical parameters and forwarding.
 */
@Composable
internal fun ProvideContentLocals(
    window: State<Window?>,
    component: Component,
    content: @Composable () -> Unit
) {
    WindowKt__CompositionLocalsKt.ProvideContentLocals(
        window,
        component,
        content
    )
}

@Composable
public fun ProvideWindowLocals(
    window: State<Window?>,
    component: Component,
    content: @Composable () -> Unit
) {
    WindowKt__CompositionLocalsKt.ProvideWindowLocals(
        window,
        component,
        content
    )
}

/**
 * owner and modality default to null, and all twelve arguments are forwarded in declaration order.
 */
@Composable
public fun Dialog(
    onCloseRequest: () -> Unit,
    state: DialogState = rememberDialogState(),
    owner: Window? = null,
    title: String = "",
    modality: Dialog.ModalityType? = null,
    visible: Boolean = true,
    resizable: Boolean = true,
    alwaysOnTop: Boolean = false,
    iconImage: Image? = null,
    minimumSize: Dimension? = null,
    undecorated: Boolean = false,
    content: @Composable @SwingComposable WindowScope.() -> Unit,
) {
    WindowKt__DialogKt.Dialog(
        onCloseRequest,
        state,
        owner,
        title,
        modality,
        visible,
        resizable,
        alwaysOnTop,
        iconImage,
        minimumSize,
        undecorated,
        content
    )
}

/**
 * The defaults are WindowPositionOfAxis.DEFAULT and a 0 by 0 Dimension.
 */
@Composable
public fun rememberDialogState(
    position: WindowPosition = WindowPositionOfAxis.DEFAULT,
    size: Dimension = Dimension(0, 0)
): DialogState {
    return WindowKt__DialogStateKt.rememberDialogState(
        position,
        size
    )
}

@Composable
public fun WindowScope.GlassPane(
    content: @Composable () -> Unit
) {
    // The WindowScope receiver is passed explicitly as the first argument.
    WindowKt__GlassPaneKt.GlassPane(this, content)
}

@Composable
@SwingComposable
public fun WindowScope.MenuBar(content: @Composable () -> Unit) {
    WindowKt__MenuBarKt.MenuBar(this, content)
}

/**
 * Takes the same parameters as Dialog, minus owner and modality.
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
    WindowKt__WindowKt.Window(
        onCloseRequest,
        state,
        title,
        visible,
        resizable,
        alwaysOnTop,
        iconImage,
        minimumSize,
        undecorated,
        content
    )
}

/**
 * extendedState defaults to Frame.NORMAL and is passed on unchanged.
 */
@Composable
public fun rememberWindowState(
    position: WindowPosition = WindowPositionOfAxis.DEFAULT,
    size: Dimension = Dimension(0, 0),
    @WindowExtendedState
    extendedState: Int = Frame.NORMAL,
): WindowState {
    return WindowKt__WindowStateKt.rememberWindowState(
        position,
        size,
        extendedState
    )
}
