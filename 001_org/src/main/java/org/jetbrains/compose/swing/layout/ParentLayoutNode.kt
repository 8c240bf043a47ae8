/*
 * A base for modifier nodes that act as parent layout elements and reach the component of their
 * holder.
 */
package org.jetbrains.compose.swing.layout

import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * [SwingModifier.Node] implementation for [ParentLayoutElement].
 */
public abstract class ParentLayoutNode : SwingModifier.Node(), ParentLayoutElement {
    /**
     * Throws IllegalStateException if read while the node has no holder.
     */
    public val component: Component
        get() = checkNotNull(holder) { "Node is not attached" }.component
}
