/*
 * Defines Swing modifiers that set a component's accessible description, accessible name, mnemonic
 * and displayed mnemonic index. The first three go through property with a
 * ComponentPropertyDescriptor that pairs a read with a write, while the displayed mnemonic index
 * appends its own element through then. The Char overload of mnemonic turns the character into an
 * extended key code and delegates to the Int overload.
 */
@file:JvmName("AccessibilityModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.accessibility

import java.awt.Component
import java.awt.event.KeyEvent
import javax.swing.AbstractButton
import javax.swing.JLabel
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.RestorePolicy
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/**
 * Reads through declaredAccessibleDescription and writes the context's accessibleDescription; both
 * steps are skipped when accessibleContext is null, so the read then yields null.
 */
private val AccessibleDescriptionProperty = ComponentPropertyDescriptor<Component, String?>(
    name = "accessibleDescription",
    read = { it.accessibleContext?.declaredAccessibleDescription() },
    write = { component, value -> component.accessibleContext?.accessibleDescription = value }
)

private val AccessibleNameProperty = ComponentPropertyDescriptor<Component, String?>(
    name = "accessibleName",
    read = { it.accessibleContext?.declaredAccessibleName() },
    write = { component, value -> component.accessibleContext?.accessibleName = value }
)

/**
 * Pairs AbstractButton's mnemonic accessors with JLabel's displayed-mnemonic accessors under one
 * property name.
 */
private val MnemonicProperty = ComponentPropertyDescriptor(
    "mnemonic",
    ComponentPropertyDescriptor.accessor(
        AbstractButton::getMnemonic,
        AbstractButton::setMnemonic
    ),
    ComponentPropertyDescriptor.accessor(
        JLabel::getDisplayedMnemonic,
        JLabel::setDisplayedMnemonic
    ),
)

/**
 * RestorePolicy.None means the previous description is not written back when the modifier is
 * removed.
 */
fun SwingModifier.accessibleDescription(description: String?): SwingModifier {
    return property(AccessibleDescriptionProperty, description, RestorePolicy.None)
}

fun SwingModifier.accessibleName(name: String?): SwingModifier {
    return property(AccessibleNameProperty, name, RestorePolicy.None)
}

fun SwingModifier.mnemonic(keyCode: Int): SwingModifier {
    // No restore policy is passed here, unlike the accessible name and description, which use
    // RestorePolicy.None.
    return property(MnemonicProperty, keyCode)
}

/**
 * Sets the mnemonic key for a component like a [AbstractButton] or a [JLabel].
 */
fun SwingModifier.mnemonic(mnemonic: Char): SwingModifier {
    return mnemonic(KeyEvent.getExtendedKeyCodeForChar(mnemonic.code))
}

/**
 * Set the displayed mnemonic index for a component like a [AbstractButton] or a [JLabel].
 */
fun SwingModifier.displayedMnemonicIndex(index: Int): SwingModifier {
    return then(DisplayedMnemonicIndexElement(index))
}
