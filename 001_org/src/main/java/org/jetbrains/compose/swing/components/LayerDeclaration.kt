package org.jetbrains.compose.swing.components

import java.awt.Component
import javax.swing.plaf.LayerUI

/**
 * Not a data class on purpose, the `==` compares [ui] by reference and [eventMask] by value.
 */
internal class LayerDeclaration<V : Component>(
    val ui: LayerUI<in V>,
    val eventMask: Long?,
) {
    /**
     * Two different UI instances are never equal, even with the same mask.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
            (other is LayerDeclaration<*> &&
                this.ui === other.ui &&
                this.eventMask == other.eventMask)

    /**
     * Matches `equals`: an identity hash for `ui` and a value hash for the mask. A null mask
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = System.identityHashCode(ui)
        result = 31 * result + (eventMask?.hashCode() ?: 0)
        return result
    }
}
