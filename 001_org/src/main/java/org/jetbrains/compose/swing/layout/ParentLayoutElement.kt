package org.jetbrains.compose.swing.layout

/**
 * A parent-specific modifier element concerning the layout of its parent.
 */
public sealed interface ParentLayoutElement : ParentElement {
    /**
     * Whether [ParentLayoutElement] can be inherited as a modifier.
     */
    public val inheritable: Boolean get() = false

}
