package org.jetbrains.compose.swing.modifier

import java.awt.Component

/**
 * Describes a property of a Swing [Component] that a [SwingModifier] element
 * reads and writes.
 *
 * Two surfaces build a descriptor:
 *
 *  - **Typed** ([invoke] taking reified [T]) binds read/write to a single
 *    component type `T`.
 *  - **Typed-accessor union** ([invoke] taking several [ComponentPropertyAccessor]
 *    legs) targets any [Component] and picks, at runtime, the first leg whose
 *    component class handles the receiving component.
 */
class ComponentPropertyDescriptor<T : Component, V>(
    /** Property name; also used as the capture key and as the [toString] value. */
    val name: String,
    internal val targetType: Class<out Component>,
    internal val read: (T) -> V,
    internal val write: (T, V) -> Unit,
    internal val handles: (Class<*>) -> Boolean,
) {
    /**
     * Holds a capture of [component]'s value for this property in [captures],
     * keyed by the descriptor's [name].
     */
    internal fun holdCapture(captures: PropertyCaptures, component: T): PropertyCaptures.Hold =
        captures.hold(name, component, read, write)

    /** Returns the property [name]. */
    override fun toString(): String = name

    /**
     * One leg of a typed-accessor union: reads and writes the property on
     * components that are instances of [type]. A component class is handled
     * when [type] is assignable from it.
     */
    class ComponentPropertyAccessor<T : Component, V> @PublishedApi internal constructor(
        private val type: Class<T>,
        private val read: (T) -> V,
        private val write: (T, V) -> Unit,
    ) {
        /**
         * Used only in the failure message of caseFor, listing the classes a union can target.
         */
        internal val typeName: String get() = type.name
        /**
         * Instance check for runtime selection; a subclass instance matches a leg declared for its
         * superclass.
         */
        internal fun handles(component: Component): Boolean = type.isInstance(component)
        /**
         * Class-level check for the union's handles, true if any leg's type is a supertype of the
         * class.
         */
        internal fun handles(componentClass: Class<*>): Boolean = type.isAssignableFrom(componentClass)
        /**
         * The cast cannot fail once handles(component) is true, which caseFor checks first.
         */
        internal fun readFrom(component: Component): V = read(type.cast(component))
        internal fun writeTo(component: Component, value: V) = write(type.cast(component), value)
    }

    /**
     * Both invoke overloads keep handles consistent with read and write, so a descriptor claims
     * only the classes it can access.
     */
    companion object {
        /**
         * Typed descriptor. [write] sets a new value on a component of [T];
         * [read] reads its current value.
         */
        inline operator fun <reified T : Component, V> invoke(
            name: String,
            noinline read: (T) -> V,
            noinline write: (T, V) -> Unit,
        ): ComponentPropertyDescriptor<T, V> = ComponentPropertyDescriptor(
            name = name,
            targetType = T::class.java,
            read = read,
            write = write,
            handles = { componentClass -> T::class.java.isAssignableFrom(componentClass) },
        )

        /**
         * Typed-accessor-union descriptor over [accessors]. The selected leg is
         * the one whose target class handles the receiving [Component] (for write
         * and read-back); a component no leg handles fails fast with an
         * [IllegalStateException] naming the property and the handled classes.
         */
        operator fun <V> invoke(
            name: String,
            vararg accessors: ComponentPropertyAccessor<*, V>,
        ): ComponentPropertyDescriptor<Component, V> = ComponentPropertyDescriptor(
            name = name,
            targetType = Component::class.java,
            read = { component -> accessors.caseFor(name, component).readFrom(component) },
            write = { component, value -> accessors.caseFor(name, component).writeTo(component, value) },
            handles = { componentClass -> accessors.any { it.handles(componentClass) } },
        )

        /** Builds one leg of the target surface for a concrete component class [T] and value type [V]. */
        inline fun <reified T : Component, V> accessor(
            noinline read: (T) -> V,
            noinline write: (T, V) -> Unit,
        ): ComponentPropertyAccessor<T, V> = ComponentPropertyAccessor(T::class.java, read, write)

        /**
         * Legs are tried in declaration order and the first match wins, so a leg for a subclass
         * must come before a leg for its superclass or it is never reached. With no legs, every
         * component fails here.
         */
        private fun <V> Array<out ComponentPropertyAccessor<*, V>>.caseFor(
            name: String,
            component: Component,
        ): ComponentPropertyAccessor<*, V> = firstOrNull { it.handles(component) }
            ?: throw IllegalStateException(
                "Modifier element $name requires a ${joinToString(" or ") { it.typeName }} target, " +
                    "but the component is a ${component.javaClass.name}",
            )
    }
}
