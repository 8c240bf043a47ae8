/*
 * Declares one component property as a modifier node. The element names the property through its
 * descriptor and is keyed by that name. Each update writes the value through PropertyNode. On its
 * first write, the node takes holds on the values to restore, and if rewriteOn is given it
 * registers a listener that writes again after another party changes the bound property. Detaching
 * removes the listener and releases the holds.
 */
package org.jetbrains.compose.swing.modifier

import java.awt.Component
import java.beans.PropertyChangeListener

/**
 * Declares [value] for the property [descriptor] describes. The value read before the first write
 * is put back when the element leaves, as [restores] says: the property and [alsoOverwrites]
 * (everything written), the property alone, or nothing. With [rewriteOn], a change of that bound
 * property made by someone else writes the value again.
 */
internal class PropertyElement<T : Component, V>(
    val descriptor: ComponentPropertyDescriptor<in T, V>,
    val value: V,
    override val restores: RestorePolicy,
    override val inheritable: Boolean,
    val rewriteOn: String?,
    val alsoOverwrites: List<ComponentPropertyDescriptor<in T, *>>,
) : SwingModifier.NodeElement<T, PropertyNode<T, V>>() {
    @Suppress("UNCHECKED_CAST")
    override val targetType: Class<T> get() = descriptor.targetType as Class<T>
    /**
     * Keyed by property name, so two declarations of one property share a keyed slot.
     */
    override val key: Any get() = descriptor.name
    override val name: String get() = descriptor.name
    override val heldProperties: Set<String> get() = setOf(descriptor.name) + alsoOverwrites.map { it.name }
    override val declaredValues: Map<String, Any?> get() = mapOf(descriptor.name to value)

    override fun create(): PropertyNode<T, V> = PropertyNode()

    override fun update(node: PropertyNode<T, V>) = node.write(this)

    /** The node of the same property takes another value. */
    override fun adopt(node: PropertyNode<T, V>, next: SwingModifier.NodeElement<*, *>): Boolean =
        next is PropertyElement<*, *> && next.descriptor.name == descriptor.name && next.restores == restores &&
            next.heldProperties == heldProperties

    /**
     * Equality covers the value while adopt does not, so a new value keeps the node and only
     * writes again.
     */
    override fun equals(other: Any?): Boolean =
        other is PropertyElement<*, *> && other.descriptor.name == descriptor.name && other.value == value &&
            other.restores == restores && other.inheritable == inheritable && other.rewriteOn == rewriteOn &&
            other.heldProperties == heldProperties

    /**
     * Hashes the name and value only, which still keeps equal elements hashing alike.
     */
    override fun hashCode(): Int = 31 * descriptor.name.hashCode() + value.hashCode()

    override fun toString(): String = "${descriptor.name}=$value"
}

internal class PropertyNode<T : Component, V> : SwingModifier.ComponentNode<T>() {
    private var element: PropertyElement<T, V>? = null
    private var holds: List<PropertyCaptures.Hold> = emptyList()
    private var writing = false
    /**
     * Skipped while this node is writing itself, so its own write does not trigger another one.
     */
    private val rewrite = PropertyChangeListener { if (!writing) element?.let(::write) }

    fun write(element: PropertyElement<T, V>) {
        val target = component
        // Only the first write captures and subscribes; later writes just set the value.
        if (this.element == null) {
            // Needs the node to be attached to a holder that has modifier state; both are
            // asserted.
            val captures = checkNotNull(holder).modifierState!!.captures()
            holds = when (element.restores) {
                RestorePolicy.None -> emptyList()
                RestorePolicy.DeclaredPropertyOnly -> listOf(element.descriptor.holdCapture(captures, target))
                else -> (listOf(element.descriptor) + element.alsoOverwrites).map { it.holdCapture(captures, target) }
            }
            element.rewriteOn?.let { target.addPropertyChangeListener(it, rewrite) }
        }
        this.element = element
        // writing stays set around the write, so the listener ignores the change this write
        // causes.
        writing = true
        try {
            element.descriptor.write(target, element.value)
        } finally {
            writing = false
        }
    }

    override fun onDetach() {
        // The listener is removed under the current element's rewriteOn.
        element?.rewriteOn?.let { component.removePropertyChangeListener(it, rewrite) }
        element = null
        // Releasing the holds is what puts the captured values back.
        holds.forEach { it.release() }
        holds = emptyList()
    }
}
