package org.jetbrains.compose.swing.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.awt.Component
import java.awt.Frame
import java.awt.Window
import javax.swing.JComponent
import javax.swing.RootPaneContainer
import org.jetbrains.compose.swing.annotations.InternalSwingUiApi
import org.jetbrains.compose.swing.util.Key
import org.jetbrains.compose.swing.util.get
import org.jetbrains.compose.swing.util.set

private val LIFECYCLE_OWNER_KEY =
    Key<LifecycleOwner>("org.jetbrains.compose.swing.lifecycleOwner")

/**
 * Remembers the [LifecycleOwner] that should scope lifecycle-aware side
 * effects for work launched from this component.
 */
@Composable
public fun rememberLifecycleOwner(component: Component): LifecycleOwner {
    // Keyed on component, so a different component gets a fresh resolution while the same one
    // reuses it across recompositions.
    val resolution = remember(component) { LifecycleOwnerResolution(component) }
    return resolution.owner
}

/**
 * Publishes [LocalLifecycleOwner] as a lookup value for this [component] while
 * the composition that called this function is active.
 */
@Composable
public fun PublishLifecycleOwner(component: Component) {
    val owner = LocalLifecycleOwner.current
    DisposableEffect(component, owner) {
        // A window has no storage of its own: it publishes on its root pane, which holds its content.
        val swingComponent = component as? JComponent ?: (component as? RootPaneContainer)?.rootPane
        swingComponent?.setLifecycleOwner(owner)
        // Clearing on dispose stops lookups from finding an owner after this composition leaves,
        // and a changed owner replaces the old one.
        onDispose { swingComponent?.setLifecycleOwner(null) }
    }
}

/** Stores [owner] on this component for lookup by [findLifecycleOwner]. */
@InternalSwingUiApi
public fun JComponent.setLifecycleOwner(owner: LifecycleOwner?) {
    set(LIFECYCLE_OWNER_KEY, owner)
}

/** Returns the nearest lifecycle owner published by this component or an ancestor. */
@InternalSwingUiApi
public fun Component.findLifecycleOwner(): LifecycleOwner? {
    // Walks up the parent chain; the first non-null owner wins, so nearer components shadow
    // ancestors.
    var current: Component? = this
    while (current != null) {
        val swingComponent = current as? JComponent
        val owner = swingComponent?.get(LIFECYCLE_OWNER_KEY)
        if (owner != null) return owner

        current = current.parent
    }
    // Reached when no component up to the root published an owner.
    return null
}

internal const val PLACE_CHANGE_FLAGS = 3L
/**
 * Only a Frame can be iconified; any other Window is never minimized.
 */
internal fun Window.isMinimized(): Boolean =
    (this as? Frame)?.let { it.extendedState and Frame.ICONIFIED != 0 } == true
