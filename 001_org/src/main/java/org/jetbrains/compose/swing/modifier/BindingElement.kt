/*
 * Binds a value to a component through attach and detach functions that the caller supplies, as a
 * modifier element whose node holds the value.
 */
package org.jetbrains.compose.swing.modifier

import java.awt.Component

/** Binds [value] to the component while declared: [attach] on acquisition, [detach] on release. */
@PublishedApi
internal class BindingElement<C : Component, B : Any>(
    override val targetType: Class<C>,
    override val name: String,
    val value: B,
    val attach: B.(C) -> Unit,
    val detach: B.(C) -> Unit,
) : SwingModifier.NodeElement<C, BindingNode<C, B>>() {
    /**
     * Keyed by name, so bindings that share a name share a keyed slot.
     */
    override val key: Any get() = name
    override val declaredValues: Map<String, Any?> get() = mapOf(name to value)

    /**
     * The node gets the functions once; update then only swaps the value.
     */
    override fun create(): BindingNode<C, B> = BindingNode(attach, detach)

    override fun update(node: BindingNode<C, B>) {
        node.value = value
    }

    /** The node of the same binding takes another value: the old one is detached first. */
    override fun adopt(node: BindingNode<C, B>, next: SwingModifier.NodeElement<*, *>): Boolean =
        next is BindingElement<*, *> && next.name == name && next.targetType == targetType &&
            next.attach == attach && next.detach == detach

    /**
     * The value is compared by identity, not by equals, so a new but equal value still counts as a
     * change and reaches update. hashCode agrees with this by using identityHashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is BindingElement<*, *> && other.name == name && other.targetType == targetType &&
            other.value === value && other.attach == attach && other.detach == detach

    override fun hashCode(): Int = 31 * name.hashCode() + System.identityHashCode(value)
}
