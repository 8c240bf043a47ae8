/*
 * Puts composed content on a window's root pane as its glass pane while the GlassPane call stays
 * composed. Each effect run builds a WindowDecoration holding the new pane, the pane it displaces
 * with that pane's visibility, and an install function that takes either of them. The declaration
 * is recorded in the scope's declaredGlassPane field before serve, and on dispose it is withdrawn,
 * the field is cleared and the interop host is disposed.
 */
@file:JvmName("WindowKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState

import java.awt.Component

import javax.swing.JRootPane

import org.jetbrains.compose.swing.setContentAsInteropHost

/**
 * Installs [content] as the [WindowScope]'s glass pane.
 *
 * A window carries at most one glass pane, so the [content] of every [GlassPane] must be one content, expressed by
 * one [GlassPane] and chosen from within it.
 *
 * The previous pane returns when this one leaves the composition.
 */
@Composable
public fun WindowScope.GlassPane(
    content: @Composable () -> Unit,
) {
    // The host lambda is built once per effect run, so it reads this state to call the latest
    // content without restarting the effect.
    val currentContent by rememberUpdatedState(content)
    val parentContext = rememberCompositionContext()
    val scope = this
    val pane = rootPane
    // Keyed on the root pane: if the scope's pane changes, the old declaration is disposed before
    // a new one is made for the new pane.
    DisposableEffect(pane) {
        // A non-null field here means another GlassPane in this window is still composed; it is
        // withdrawn and cleared before throwing, so the field is not left set.
        scope.declaredGlassPane?.let {
            it.withdraw()
            scope.declaredGlassPane = null
            error(
                "Two GlassPane { } declarations are composed in this window at once, and a window carries one glass pane: " +
                    "the second would take the window from the first, leaving that declaration composed with nothing of it on the window. " +
                    "Declare one GlassPane { } per window and put the choice inside it, or branch so that only one of them is composed at a time.",
            )
        }

        val glassPane = WindowGlassPane()
        val displaced: Component = scope.rootPane.glassPane
        // The displaced pane keeps its own visibility, so handing it back through install shows or
        // hides it as before.
        val declaration = WindowDecoration(
            payload = PaneVisibility(glassPane, visible = true),
            displaced = PaneVisibility(displaced, displaced.isVisible),
            install = { (component, visible) -> scope.rootPane.installGlassPane(component, visible) },
        )
        val handle = glassPane.setContentAsInteropHost(parentContext) { currentContent() }
        scope.declaredGlassPane = declaration
        declaration.serve()

        onDispose {
            declaration.withdraw()
            scope.declaredGlassPane = null
            handle.dispose()
        }
    }
}

/**
 * Visibility is set after setGlassPane, then layout and revalidation run so the root pane lays out
 * the new pane.
 */
private fun JRootPane.installGlassPane(glassPane: Component, visible: Boolean) {
    setGlassPane(glassPane)
    glassPane.isVisible = visible
    doLayout()
    revalidate()
}
