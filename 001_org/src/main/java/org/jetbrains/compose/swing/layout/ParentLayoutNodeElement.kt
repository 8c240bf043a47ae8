/*
 * A factory element for a ParentLayoutNode subtype: create builds a fresh node and update
 * reconfigures an existing one.
 */
package org.jetbrains.compose.swing.layout

/**
 * Element that creates and updates a [ParentLayoutNode].
 */
public abstract class ParentLayoutNodeElement<N : ParentLayoutNode> : ParentLayoutElement {
    public abstract fun create(): N

    public abstract fun update(node: N)

    /**
     * Subclasses must define equality themselves rather than inherit identity comparison.
     */
    public abstract override fun equals(other: Any?): Boolean

    public abstract override fun hashCode(): Int

}
