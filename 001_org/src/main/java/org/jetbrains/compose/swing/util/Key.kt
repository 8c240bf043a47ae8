/*
 * Gives typed access to Swing client properties: Key instances are the property keys, and get
 * casts the stored value to the key's type.
 */
package org.jetbrains.compose.swing.util

import javax.swing.JComponent

/** A typed client-property key; keys compare by identity, [name] is for reading only. */
public class Key<T>(public val name: String)

@Suppress("UNCHECKED_CAST")
public operator fun <T> JComponent.get(key: Key<T>): T? = getClientProperty(key) as T?

/** A null [value] removes the property. */
public operator fun <T> JComponent.set(key: Key<T>, value: T?) {
    putClientProperty(key, value)
}
