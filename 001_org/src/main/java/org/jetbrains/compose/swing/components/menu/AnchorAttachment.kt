/*
 * The contract between a popup anchor and the menus attached to it, which are notified as the
 * anchor gains and loses its component.
 */
package org.jetbrains.compose.swing.components.menu

import java.awt.Component

/** A menu attached to a [PopupAnchor], told when the anchor binds to a component and lets it go. */
internal interface AnchorAttachment {
    /** An exclusive menu is the anchor's only context menu. */
    val exclusive: Boolean

    fun onBound(component: Component)

    fun onUnbound(component: Component)
}
