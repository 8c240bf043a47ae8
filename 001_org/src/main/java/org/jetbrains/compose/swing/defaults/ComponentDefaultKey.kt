package org.jetbrains.compose.swing.defaults

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Identifies a single component default. A key carries a [name] and an [apply] function that
 * folds a value of type [V] into a [SwingModifier].
 *
 * @param V the value type the key carries.
 */
public class ComponentDefaultKey<out V> internal constructor(
    public val name: String,
    /**
     * Folds the resolved value into [base].
     */
    internal val apply: (base: SwingModifier, value: @UnsafeVariance V) -> SwingModifier,
) {
    /**
     * Only the name is shown, because a function value has no readable text. This class does not
     * override equals, so keys compare by identity: two keys built with the same name print
     * identically here but stay distinct keys, and each reads and provides its own value.
     */
    override fun toString(): String = "ComponentDefaultKey($name)"
}

/**
 * Constructs a [ComponentDefaultKey].
 */
public fun <V : Any> componentDefaultKeyOf(
    name: String,
    apply: (SwingModifier, V) -> SwingModifier,
): ComponentDefaultKey<V> = ComponentDefaultKey(name, apply)

/**
 * Builds a [ProvidedComponentDefault] that pairs this key with [value].
 */
public infix fun <V : Any> ComponentDefaultKey<V>.provides(value: V?): ProvidedComponentDefault<V> =
    ProvidedComponentDefault(this, value)

/**
 * Reads the current value of this key from [LocalComponentDefaults], or `null` if none is set.
 */
public val <V : Any> ComponentDefaultKey<V>.current: V?
    @Composable
    @ReadOnlyComposable
    get() = LocalComponentDefaults.current[this]
