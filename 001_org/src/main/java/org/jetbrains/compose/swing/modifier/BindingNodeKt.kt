@file:JvmName("BindingNodeKt")

package org.jetbrains.compose.swing.modifier

import java.awt.Component

/**
 * Adds a [BindingElement] for [target] and [name] when [value] is not `null`; otherwise
 * returns this modifier unchanged.
 */
public inline fun <C : Component, B : Any> SwingModifier.binding(
    target: Class<C>,
    name: String,
    value: B?,
    noinline attach: B.(C) -> Unit,
    noinline detach: B.(C) -> Unit,
): SwingModifier = if (value != null) {
    // Value is non-null here; the element carries the target class and name with it.
    then(BindingElement(target, name, value, attach, detach))
} else {
    // A null value adds no element, so an earlier binding is not cleared by this call.
    this
}
