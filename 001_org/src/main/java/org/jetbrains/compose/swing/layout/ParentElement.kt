package org.jetbrains.compose.swing.layout

import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Two non-additive elements with equal keys stand for the same parent setting, so one of them
 * replaces the other.
 */
public interface ParentElement : SwingModifier.Element, SwingModifier.InspectableElement {
    /**
     * The protocol the parent of this element must satisfy.
     */
    public val parentProtocol: ParentProtocol

    /**
     * Key identifying this element among the parent elements; the element's class by default.
     *
     * @see additive
     */
    public val key: Any get() = this::class.java

    /**
     * `true` if multiple instances of the same parent element can be applied as a modifier
     * at the same time.
     */
    public val additive: Boolean get() = false
}
