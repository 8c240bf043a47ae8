/*
 * Puts a JMenuBar holding composed menu content on a window's root pane while the MenuBar call
 * stays composed. A WindowDecoration pairs the new bar with the root pane's current bar and an
 * install function. The declaration is stored in the scope's declaredMenuBar field, then served;
 * dispose withdraws it, clears the field and disposes the menu interop host, in that order.
 */
@file:JvmName("WindowKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState

import javax.swing.JMenuBar
import javax.swing.JRootPane

import org.jetbrains.compose.swing.annotations.SwingComposable
import org.jetbrains.compose.swing.setContentAsMenuInteropHost

/**
 * Installs [content] as the [WindowScope]'s menu bar.
 *
 * A window carries at most one menu bar, so the [content] of every [MenuBar] must be one bar, expressed by a single
 * [MenuBar]. The previous bar returns when this one leaves the composition.
 */
@Composable
@SwingComposable
public fun WindowScope.MenuBar(
    content: @Composable () -> Unit,
) {
    // Lets the host, created once per effect run, always call the newest content lambda.
    val currentContent by rememberUpdatedState(content)
    val parentContext = rememberCompositionContext()
    val scope = this
    val pane = rootPane
    DisposableEffect(pane) {
        // Finding a recorded bar means a second MenuBar is composed in this window; the first is
        // withdrawn and the field cleared before the error is thrown.
        scope.declaredMenuBar?.let {
            it.withdraw()
            scope.declaredMenuBar = null
            error(
                "Two MenuBar { } declarations are composed in this window at once, and a window carries one menu bar: " +
                    "the second would take the window from the first, leaving that declaration composed with nothing of it on the window. " +
                    "Declare one MenuBar { } per window and put the choice inside it, or branch so that only one of them is composed at a time.",
            )
        }

        val bar = JMenuBar()
        // The displaced bar can be null when the window had no menu bar, which installMenuBar
        // accepts.
        val declaration = WindowDecoration(
            payload = bar,
            displaced = scope.rootPane.jMenuBar,
            install = { scope.rootPane.installMenuBar(it) },
        )
        val handle = bar.setContentAsMenuInteropHost(parentContext) { currentContent() }
        scope.declaredMenuBar = declaration
        declaration.serve()

        onDispose {
            declaration.withdraw()
            scope.declaredMenuBar = null
            handle.dispose()
        }
    }
}

/**
 * Revalidation is needed because setting or removing the menu bar changes the space left to the
 * content pane.
 */
private fun JRootPane.installMenuBar(menuBar: JMenuBar?) {
    jMenuBar = menuBar
    revalidate()
}
