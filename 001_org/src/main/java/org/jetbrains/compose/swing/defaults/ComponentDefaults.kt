/*
 * Carries keyed component defaults down the composition. ProvideComponentDefaults merges the pairs
 * it is given over the current defaults, and applyTo folds each stored value into a modifier
 * through its own key.
 */
package org.jetbrains.compose.swing.defaults

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import org.jetbrains.compose.swing.modifier.SwingModifier

/** A [key] paired with the [value] it takes below; a null value takes the default away. */
public class ProvidedComponentDefault<V : Any> internal constructor(
    public val key: ComponentDefaultKey<V>,
    public val value: V?,
)

/** The component defaults in effect. */
@Immutable
public class ComponentDefaults internal constructor(private val values: Map<ComponentDefaultKey<*>, Any>) {
    /**
     * The unchecked cast holds because plus stores each value only under its own typed key.
     */
    @Suppress("UNCHECKED_CAST")
    public operator fun <V : Any> get(key: ComponentDefaultKey<V>): V? = values[key] as V?

    /** [base] with each default folded in by its key, in the order they were provided. */
    @Suppress("UNCHECKED_CAST")
    internal fun applyTo(base: SwingModifier): SwingModifier =
        values.entries.fold(base) { modifier, (key, value) -> (key as ComponentDefaultKey<Any>).apply(modifier, value) }

    internal operator fun plus(provided: Array<out ProvidedComponentDefault<*>>): ComponentDefaults {
        // LinkedHashMap keeps insertion order, so applyTo folds defaults in the order their keys
        // were first provided. Giving an existing key a new value keeps its old position.
        val merged = LinkedHashMap(values)
        for (default in provided) {
            val value = default.value
            // A null value removes the key, so the default stops applying below this point. For
            // example, the same key twice in one call keeps only the last value.
            if (value == null) merged.remove(default.key) else merged[default.key] = value
        }
        return ComponentDefaults(merged)
    }
}

/**
 * Being a static local, a change of provided defaults recomposes the whole subtree rather than
 * only its readers.
 */
public val LocalComponentDefaults = staticCompositionLocalOf { ComponentDefaults(emptyMap()) }

/** Provides [defaults] to [content], over the defaults provided above. */
@Composable
public fun ProvideComponentDefaults(vararg defaults: ProvidedComponentDefault<*>, content: @Composable () -> Unit) {
    // Merges over the current value, so nested providers accumulate and an inner key overrides an
    // outer one.
    CompositionLocalProvider(LocalComponentDefaults provides LocalComponentDefaults.current + defaults, content = content)
}
