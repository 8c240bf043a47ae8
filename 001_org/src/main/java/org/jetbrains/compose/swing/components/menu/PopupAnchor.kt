package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.annotation.RememberInComposition
import androidx.compose.runtime.remember
import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

@Stable
public class PopupAnchor @RememberInComposition constructor(

) {

    /**
     * The component this anchor is bound to, or `null` while unbound.
     */
    internal var component: Component? = null
        private set

    internal fun bind(component: Component) {
        // Rebinding first unbinds the old component, so menus never stay attached to two
        // components.
        this.component?.let(::unbind)
        this.component = component
        for (index in menus.indices) menus[index].onBound(component)
    }

    internal fun unbind(component: Component) {
        // Identity check ignores stale unbind calls from a component already replaced.
        if (this.component !== component) return
        this.component = null
        for (index in menus.indices) menus[index].onUnbound(component)
    }

    internal fun attach(menu: AnchorAttachment) {
        // At most one exclusive menu per anchor, since a component holds only one popup menu.
        check(!(menu.exclusive && menus.any { it.exclusive })) {
            // A component has one popup menu, so two exclusive menus
            // cannot share an anchor.
            "This anchor already carries a context menu, and a component " +
                    "has one popup menu to give. Declare the second menu " +
                    "against an anchor of its own, or make it a PopupMenu."
        }
        menus += menu
        // Attaching after binding binds the menu at once, so attach order does not matter.
        component?.let(menu::onBound)
    }

    internal fun detach(menu: AnchorAttachment) {
        // Detaching an unknown menu is a no-op and never triggers onUnbound.
        if (!menus.remove(menu)) return
        component?.let(menu::onUnbound)
    }

    private val menus = mutableListOf<AnchorAttachment>()
}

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
            "popupAnchor",
            anchor,
            PopupAnchor::bind,
            PopupAnchor::unbind,
        )
}
