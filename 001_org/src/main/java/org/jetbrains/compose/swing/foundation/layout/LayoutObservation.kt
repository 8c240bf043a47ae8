/*
 * A singleton modifier element that attaches a fresh LayoutObservationNode to ConstrainedPanel
 * targets. It has no parameters, so update does nothing.
 */
package org.jetbrains.compose.swing.foundation.layout

import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * When applied to a [ConstrainedPanel], attaches a [LayoutObservationNode] to the panel's policy layout.
 */
internal object LayoutObservation : SwingModifier.NodeElement<ConstrainedPanel, LayoutObservationNode>() {
    override val name: String get() = "layoutObservation"
    override val targetType: Class<ConstrainedPanel> get() = ConstrainedPanel::class.java
    override fun create() = LayoutObservationNode()
    override fun update(node: LayoutObservationNode) {}

    /**
     * Identity equality makes every use of this object compare equal, so an existing node is kept.
     */
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)
}
