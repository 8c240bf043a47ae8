package org.jetbrains.compose.swing.modifier

import java.awt.Component

/**
 * Owns a target's binding symmetrically: the value is attached on acquisition and detached on
 * release — [value] on every change, and whatever is still held on detach.
 */
internal class BindingNode<C : Component, B : Any>(
    private val attach: B.(C) -> Unit,
    private val detach: B.(C) -> Unit,
) : SwingModifier.ComponentNode<C>() {
    /**
     * Example: changing A to B detaches A first, then attaches B, so at most one value is bound at
     * a time.
     */
    var value: B? = null
        set(value) {
            // Identity check skips re-attaching the same instance; an equal but distinct value is
            // still detached and attached again.
            if (value === field) return
            field?.detach(component)
            field = value
            value?.attach(component)
        }

    /**
     * Setting null runs detach on whatever is still held, so nothing stays bound after removal.
     */
    override fun onDetach() {
        value = null
    }
}
