/*
 * Supplies the current AWT window and a lifecycle owner for a component to composable content
 * through composition locals. ProvideWindowLocals always overrides both, while
 * ProvideContentLocals keeps a window or lifecycle owner already provided by an enclosing
 * composition.
 */
@file:JvmName("WindowKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import java.awt.Component
import java.awt.Window
import org.jetbrains.compose.swing.core.PublishLifecycleOwner
import org.jetbrains.compose.swing.core.rememberLifecycleOwner

/**
 * Read-only view of the providable local, so readers cannot provide it; it yields null outside any
 * provider.
 */
val LocalWindow: CompositionLocal<Window?> get() = LocalProvidableWindow

val LocalProvidableWindow = staticCompositionLocalOf<Window?> { null }

@Composable
fun ProvideContentLocals(
    window: State<Window>,
    component: Component,
    content: @Composable () -> Unit,
) {
    val joinedWindow = LocalProvidableWindow.current
    // An already provided window takes precedence over the given one
    val jointWindow: CompositionLocalAccessorScope.() -> Window? = remember(joinedWindow, window) { { joinedWindow ?: window.value } }
    // providesComputed runs the lambda on each read, so window.value is read at access time;
    // providesDefault leaves an outer lifecycle owner in place.
    CompositionLocalProvider(
        LocalProvidableWindow providesComputed jointWindow,
        androidx.lifecycle.compose.LocalLifecycleOwner providesDefault rememberLifecycleOwner(component),
    ) {
        PublishLifecycleOwner(component)
        content()
    }
}

@Composable
fun ProvideWindowLocals(
    window: State<Window>,
    component: Component,
    content: @Composable () -> Unit,
) {
    // Keyed only on the State object, so a new window value is picked up on read without
    // recreating the lambda.
    val jointWindow: CompositionLocalAccessorScope.() -> Window? = remember(window) { { window.value } }
    CompositionLocalProvider(
        LocalProvidableWindow providesComputed jointWindow,
        androidx.lifecycle.compose.LocalLifecycleOwner provides rememberLifecycleOwner(component),
    ) {
        PublishLifecycleOwner(component)
        content()
    }
}
