/*
 * A modifier element that holds a list of key tokens. As a data class, two instances are equal
 * when their token lists are equal, and inspection shows the tokens under "keys".
 */
package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.swing.modifier.SwingModifier.Element
import org.jetbrains.compose.swing.modifier.SwingModifier.InspectableElement

@StabilityInferred(parameters = 1)
public data class KeyElement(val tokens: List<Any?>) : Element, InspectableElement {
    override val name: String get() = "key"

    override val declaredValues: Map<String, Any> get() = mapOf("keys" to tokens)
}
