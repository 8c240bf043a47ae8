/*
 * Adds SwingModifier extensions that set focus and input behaviour on Swing components. The two
 * plain settings pair a getter and setter in a ComponentPropertyDescriptor and pass it to
 * property. focusRequester instead uses binding, which is given bind and unbind callbacks. The
 * other modifiers chain element objects with then.
 */
@file:JvmName("InteractionModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Component
import javax.swing.JComponent
import javax.swing.text.DocumentFilter
import javax.swing.text.JTextComponent
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding
import org.jetbrains.compose.swing.modifier.property

/**
 * Typed to JTextComponent, so this descriptor reads and writes only text components.
 */
private val FocusAcceleratorProperty = ComponentPropertyDescriptor<JTextComponent, Char>(
    "focusAccelerator",
    { it.focusAccelerator },
    { component, value -> component.focusAccelerator = value },
)

fun SwingModifier.focusAccelerator(key: Char): SwingModifier = property(FocusAcceleratorProperty, key)

private val VerifyInputWhenFocusTargetProperty = ComponentPropertyDescriptor<JComponent, Boolean>(
    "verifyInputWhenFocusTarget",
    { it.verifyInputWhenFocusTarget },
    { component, value -> component.verifyInputWhenFocusTarget = value },
)

fun SwingModifier.verifyInputWhenFocusTarget(verify: Boolean): SwingModifier =
    property(VerifyInputWhenFocusTargetProperty, verify)

fun SwingModifier.inputVerifier(
    verify: () -> Boolean,
): SwingModifier = then(InputVerifierElement(verify))

@Composable
fun rememberFocusRequester(): FocusRequester {
    // remember returns the same FocusRequester on each recomposition, so focusRequester keeps
    // binding components to one instance.
    return remember { FocusRequester() }
}

/**
 * Typed to Component, so any AWT component can be bound; FocusRequester::bind and
 * FocusRequester::unbind are the callbacks.
 */
fun SwingModifier.focusRequester(
    focusRequester: FocusRequester,
): SwingModifier = binding(
    Component::class.java,
    "focusRequester",
    focusRequester,
    FocusRequester::bind,
    FocusRequester::unbind,
)

/**
 * Passes InitialFocusElement itself, with no argument.
 */
fun SwingModifier.initialFocus(): SwingModifier = then(InitialFocusElement)

fun SwingModifier.defaultButton(
    isDefault: Boolean = true
): SwingModifier = then(DefaultButtonElement(isDefault))

fun SwingModifier.documentFilter(
    filter: DocumentFilter?,
): SwingModifier = then(DocumentFilterElement(filter))
