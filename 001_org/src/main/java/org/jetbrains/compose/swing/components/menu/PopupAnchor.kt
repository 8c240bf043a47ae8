package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/**
 * Remembers a [PopupAnchor] reference.
 */
@Composable
public fun rememberPopupAnchor(): PopupAnchor {
    // The same anchor instance survives recomposition, so the bound component and attached host
    // stay linked to one object.
    return remember {
        PopupAnchor()
    }
}

/**
 * A [SwingModifier] that binds the given [PopupAnchor] (obtained using [rememberPopupAnchor])
 * with the Swing Component this modifier is applied to. This is required for `PopupMenu` to
 * attach a prepared JPopupMenu to any component.
 */
public fun SwingModifier.popupAnchor(anchor: PopupAnchor): SwingModifier {
    // Binding to the plain Component class lets any Swing component act as an anchor; bind runs
    // when the component is exposed and unbind when its parent is.
    return this
        .binding(
            Component::class.java,
            key = "popupAnchor",
            args = anchor,
            exposeComponent = PopupAnchor::bind,
            exposeParent = PopupAnchor::unbind,
        )
}
