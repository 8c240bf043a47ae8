/*
 * Accessibility modifier pieces: an element that passes a displayed mnemonic index to its node,
 * and two readers of an accessible context's name and description.
 */
@file:JvmName("AccessibilityModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.accessibility

import java.awt.Component
import javax.accessibility.AccessibleContext
import org.jetbrains.compose.swing.modifier.SwingModifier

internal data class DisplayedMnemonicIndexElement(val index: Int) :
    SwingModifier.NodeElement<Component, DisplayedMnemonicIndexNode>() {
    override val name: String get() = "displayedMnemonicIndex"
    override val targetType: Class<Component> get() = Component::class.java
    override val declaredValues: Map<String, Any?> get() = mapOf("index" to index)

    override fun create() = DisplayedMnemonicIndexNode()

    override fun update(node: DisplayedMnemonicIndexNode) = node.apply(index)

    /**
     * Any next DisplayedMnemonicIndexElement is adopted, so a new index updates the same node.
     */
    override fun adopt(node: DisplayedMnemonicIndexNode, next: SwingModifier.NodeElement<*, *>): Boolean =
        next is DisplayedMnemonicIndexElement
}

/** The accessible name as the context answers it. */
internal fun AccessibleContext.declaredAccessibleName(): String? = accessibleName

internal fun AccessibleContext.declaredAccessibleDescription(): String? = accessibleDescription
